/*
 * Abstract source of a colour for shape fills; the base read consumes no data.
 */
import java.awt.Color;
import java.io.IOException;

public abstract class ColorSource implements Readable
{
	public Object read(TrackingDataReader r) throws IOException
	{
		return this;
	}
	public abstract Color getColor();
}
