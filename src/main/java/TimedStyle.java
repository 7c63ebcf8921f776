import java.awt.Color;
import java.io.IOException;

/**
 * Abstract style that holds a duration;
 * subclasses implement a getColor() method.
 */
public abstract class TimedStyle implements Readable
{
protected short durationTicks = 60;

abstract public Color getColor();

public short getDuration() { return durationTicks; };

public TimedStyle(short d) { durationTicks = d; }

public TimedStyle() {}
public Object read( TrackingDataReader file) throws IOException
{
	durationTicks  = (short) (file.readShortTracked() / 20);
	return this;
}
  
}
