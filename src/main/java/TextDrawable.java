/*
 * A filled shape that draws one line of text. read parses the font name, style byte, size, raw
 * text and alignment. reset restores the text and style from those values and passes the text
 * through resolveString. paint hands drawText the current text, a size scaled from baseSize, and
 * the scale field as its rotation argument. drawText caches the Font by size and applies jitter,
 * alignment, an optional gray shadow, and underline and strike bars, then restores the Graphics
 * color and font.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;

public class TextDrawable extends FilledShape {



    /**
     * Current string; setText with property 31 replaces it, and reset puts originalText back.
     */
    public String text;

    protected String originalText;

    public Font font;

    /**
     * The low four bits become the Font style; baseStyle keeps the value as read, and reset copies
     * it into style.
     */
    public byte style;
    public byte baseStyle;

    /**
     * Style flags above the font bits; read and drawText mask them off with 0x0f before building
     * the Font.
     */
    protected static final byte UNDERLINE_FLAG = (byte)128;

    /**
     * Copied from size on reset, and used by paint for the drawn size.
     */
    public int baseSize;
    public int size=12;

    protected static final byte STRIKE_FLAG = (byte)64;


    // 0 centers, 1 right-aligns, anything else is left-aligned
    protected byte alignment=-1;

    public void setText(byte property, String newValue) {
        switch(property) {
            case 31:
                {
                    text = newValue;
                    break;
                }
        }
    }

    /**
     * Size of the cached font; reset's sentinel never matches a real size, so the next drawText
     * rebuilds the font.
     */
    protected int lastSize = -3000;

    public void reset() {
        lastSize = -9999;
        text = originalText;
        style = baseStyle;
        baseSize= size;
        text = resolveString(text);
        super.reset();
    }

    public int drawText(Graphics g, int x, int y, int w, int fontSize,
                        int rotation, String text) {

        // The rotation argument is stored into scale, and zero means nothing is drawn; 10 is
        // returned as a fallback height.
        this.scale = (short) rotation;
        if (this.scale == 0) {
            return 10;
        }


        if (jitter != 0) {
            // A random byte minus 127 gives -127..128, so the shift is at most about
            // fontSize*jitter/100; for example, fontSize 12, jitter 100 and a byte of 254 give
            // 12*127*100/12700 = 12 px.
            x += fontSize * (((BaseElement.random.nextInt() & 0xFF) -127)) * jitter / 12700;
        }
        if (jitter != 0) {
            y += fontSize * (((BaseElement.random.nextInt() & 0xFF) -127)) * jitter / 12700;
        }

        Color oldColor = g.getColor();

        Font oldFont = g.getFont();

        // The font is rebuilt only when the size changes, and keeps the current font's name.
        if (fontSize != lastSize) {
            font = new Font(font.getName(), style & 0x0f, fontSize);
            lastSize = fontSize;
        }

        g.setFont(font);
        FontMetrics fontMetrics = g.getFontMetrics(font);

        int viewHeight = fontMetrics.getAscent();
        int belowLine = fontMetrics.getDescent();
        int strWidth = fontMetrics.stringWidth(text);

        int xOffset = x;
        // drawString takes a baseline, so the ascent is added to the top y.
        int yOffset = y + viewHeight;

        int tempInt;

        switch(alignment) {

            case 0:  {
                // For example, w 100 and strWidth 40 shift the text 30 px right.
                xOffset += w/2 - strWidth/2;
                break;
            }
            case 1: {
                xOffset += w-strWidth;
                break;
            }

        }

        if (shadowPercent > 0) {
            // For example, fontSize 20 and shadowPercent 10 offset the shadow 2 px right and down.
            int shadowOffset =  fontSize *shadowPercent/100;
            super.applyColor(g, Color.gray);
            g.drawString(text, xOffset+shadowOffset, yOffset+shadowOffset);

            if ((style & UNDERLINE_FLAG) != 0) {
                tempInt = viewHeight/10 + 1;
                g.fillRect(xOffset, y + viewHeight + tempInt, strWidth, tempInt);
            }
            if ((style & STRIKE_FLAG) != 0) {
                tempInt = viewHeight/20 + 1;
                g.fillRect(xOffset, y + viewHeight*3/4, strWidth, tempInt);
            }
        }

        super.applyColor(g, fillColor);
        g.drawString(text, xOffset, yOffset);

        if ((style & UNDERLINE_FLAG) != 0) {
            // The bar thickness is ascent/10+1 and sits that far below the baseline; an ascent of
            // 15 gives a 2 px bar starting 2 px below.
            tempInt = viewHeight/10 + 1;
            g.fillRect(xOffset, y + viewHeight + tempInt, strWidth, tempInt);
        }
        if ((style & STRIKE_FLAG) != 0) {
            // The bar lies at three quarters of the ascent from the top, with thickness
            // ascent/20+1.
            tempInt = viewHeight/20 + 1;
            g.fillRect(xOffset, y + viewHeight*3/4, strWidth, tempInt);
        }

        // Restore the color and font.

        g.setColor(oldColor);
        g.setFont(oldFont);

        // Line height is ascent plus descent, without leading.
        return viewHeight + belowLine;


    }

    public void setColor(Color color) {
        this.fillColor = color;
    }

    public TextDrawable() {
    }


    public Object read(TrackingDataReader in)  throws IOException {
        super.read(in);
        String name = in.readString();
        baseStyle = in.readByteTracked();
        size = in.readIntTracked();
        if (in.version < 65) {
            // Older data is rescaled, so 12 becomes 12*111/72 = 18.
            size = size * 111 / 72;
        }
        font = new Font(name, baseStyle & 0x0f, size);
        originalText = in.readString();

        alignment = in.readByteTracked();
        // Lets the first drawText at this size reuse the font built here.
        lastSize = size;

        return this;
    }



    /**
     * The text is kept only as originalText, so text stays unset until reset or setText.
     */
    public TextDrawable(String text, Font font,  Color color,
                     short x, short y, short width, short height) {
        super(color, x, y, width, height);

        originalText = text;
        this.font = font;

    }


    public void paint(Graphics g) {
        // For example, a baseSize of 18 is drawn at 18*72/83 = 15.
        drawText(g, x, y, width, baseSize*72/83, scale, text);
    }

}
