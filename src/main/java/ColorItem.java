/*
 * A timed style that carries a color: read fills the parent's fields from the reader first, then
 * reads the color that follows them.
 */
import java.awt.Color;
import java.io.IOException;

public class ColorItem extends TimedStyle {
    protected Color color;

    public Object read(TrackingDataReader in) throws IOException {
        super.read(in);
        color = in.readColor();
        return this;
    }


    public ColorItem(short width, Color color) {
        super(width);
        this.color = color;
    }

    public ColorItem() { }


    public Color getColor() {
        return color;
    }



}
