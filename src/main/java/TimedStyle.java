import java.awt.Color;
import java.io.IOException;

/**
 * Abstract style that holds a stroke width;
 * subclasses implement a getColor() method.
 */
public abstract class TimedStyle implements Readable
{
protected short width = 60;

abstract public Color getColor();

public short getWidth() { return width; };

public TimedStyle(short width) { this.width = width; }

public TimedStyle() {}
public Object read( TrackingDataReader file) throws IOException
{
	width  = (short) (file.readShortTracked() / 20);
	return this;
}
  
}
