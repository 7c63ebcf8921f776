/*
 * Base for shapes painted with a fill source, a stroke style or both. fillColor is derived from
 * whichever is set, with the fill taking precedence, after reading, on construction and on reset.
 * hasSingleStyle tells subclasses whether fillColor alone can paint the shape.
 */
import java.awt.Color;
import java.io.IOException;

public abstract class FilledShape extends BaseElement
{
	// true when exactly one of fill and stroke is set
	public boolean hasSingleStyle()
		{
			int fi=0,si=0;
			if (fillSource!=null) fi=1;
			if (strokeStyle!=null) si=1;
			if ((fi==1 && si==0) || (fi==0&&si==1)) return true; else return false;

		}
	public ColorSource fillSource;
	public TimedStyle strokeStyle;

	/**
	 * A positive width byte replaces the fill with a stroke of that width. getBaseColor runs
	 * before fillSource is cleared, so the stroke takes over the fill's colour.
	 */
	public void readStroke(TrackingDataReader r)
		{
		byte strokeWidth=r.readByteTracked();
		if (strokeWidth>0)
			{
			strokeStyle= new ColorItem(strokeWidth,getBaseColor());
			fillSource=null;
			}
		}

	public FilledShape(Color color,short x,short y,short w,short h)
		{
		super(x,y,w,h);

		fillSource=new ColorFill(color);
		fillColor=color;
		}

	/**
	 * The colour that single-style shapes paint with comes back from the fill or stroke.
	 */
	public void reset()
		{
		super.reset();
		fillColor=getBaseColor();
		}

	/**
	 * With neither a fill nor a stroke set, it logs a trace and E45 and returns red.
	 */
	public Color getBaseColor()
		{
		if (fillSource!=null) return fillSource.getColor();

		else if (strokeStyle!=null) return strokeStyle.getColor();

			else
				{
				new Throwable().printStackTrace(System.out);
				System.out.println("E45: nlof");
				return new Color(0xFF0000);
				}
		}


	public Object read(TrackingDataReader r) throws IOException
	{
		super.read(r);
		// From version 100 both the fill and the stroke are stored objects; older data holds only
		// a fill colour.
		if (r.version>=100)
			{
			fillSource=(ColorSource)r.readObject();
			strokeStyle=(TimedStyle)r.readObject();
			
			}
			else
			{	
			fillSource=new ColorFill(r.readColor());
			strokeStyle=null;
			}
		fillColor=getBaseColor();
		return this;
	}

	public FilledShape()
	{
	
	}
}
