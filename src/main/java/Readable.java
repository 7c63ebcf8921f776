/*
 * Lets each type load its fields from the tracking reader and return the result.
 */
import java.io.IOException;

public interface Readable {
	public Object read(TrackingDataReader r) throws IOException;
}
