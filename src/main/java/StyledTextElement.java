/*
 * A text element that shows several lines, each resolved from a raw string and drawn through a
 * TextDrawable style. read gets the style object first, then the raw strings. reset resolves those
 * strings into texts, and draw stacks the lines downward by the height each drawText returns.
 * Property 6 maps to the style's base size; other properties go to both the style and the base
 * element.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.IOException;

public class StyledTextElement extends BaseElement {
	/** screen text variables */
	protected String[] texts;
	/** variable names & defaults */
	protected String[] rawTexts;
	/** number of variables */
	protected int textCount;
	/** number of visible text lines */
	protected int visibleCount;
	/** font, etc */
	public TextDrawable style;
	
	public Color getColor() {
		return style.fillColor;
	}
	
	public void setFillColor( Color c) {
		style.setColor( c);
	}
	
	// 获取元素对应的属性，type:作为键值，用于取值
	public short getProperty( byte type) 
	{
		short result = super.getProperty(type);
		switch (type)
		{
			case 6:		result = (short)style.baseSize; break;
		}
		return result;		
	}

	// 设置元素对应的属性，type:作为键值，用于设值
	public void setProperty( byte type, short value) 
	{
		switch (type)
		{
			// Type 6 returns early, so only the style's baseSize changes and the base element is
			// never told.
			case 6:		style.baseSize = value; return;
			default:								style.setProperty( type, value);
													super.setProperty( type, value);
		}		
	}	
	
	// 同时附加style
	public void attach( AnimationPlayer owner)
	{
		super.attach(owner);
		// The style is attached as well, so it gets the same owner as the element.
		style.attach(owner);
	}
	
	//重置属性包括visibleCount、texts和style
	public void reset()
	{
		super.reset();
		// texts is replaced only while visibleCount is 0, so draw always reads texts up to the
		// length of the array in place.
		visibleCount=0;
		String[] texts = new String[ textCount];
		for (int i = 0; i < textCount; i++)
			texts[i] = resolveString( rawTexts[ i]);
		this.texts = texts;
		visibleCount = textCount;
		style.reset();
	}
	
	public Object read(TrackingDataReader file)
		throws IOException
	{
		super.read(file);
		// 元数据包括style、textCount
		style = (TextDrawable) file.readObject();
		textCount = file.readShortTracked();
		rawTexts = new String[textCount];
		for (short i = 0; i < textCount; i++)
			rawTexts[i] = file.readString();
		return this;
	}

	public void draw( Graphics g){
		int y = this.y;
		// 按文本行的书写顺序去做绘制
		for (int i = 0; i < visibleCount; i++)
			y += style.drawText( g, x, y, width, style.baseSize, scale, texts[i]);
	}
	
	public StyledTextElement( String text, Font font, Color c, short x, short y, short w, short h)
	{
		super( x, y, w, h);
		this.style = new TextDrawable(text, font, c, x, y, w, h);
	}

	public StyledTextElement() {
	}

}
