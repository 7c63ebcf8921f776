import java.io.IOException;

/**
 * group subclass that additionally reads a depth value
 */
public class DepthElement extends Group {
	/** depth value read from file */
	protected int depth;

	public Object read( TrackingDataReader file)
		throws IOException
	{
		super.read(file);
		depth = file.readIntTracked();
		return this;
	}
}
