/*
 * Holds an optional next element in a chain; setContext and isDone pass down it, and read loads
 * the next link only from format version 50 on.
 */
import java.io.IOException;

public abstract class ChainedElement implements Readable {
	anFXApplet applet;
	ChainedElement child;

	public void setContext(anFXApplet applet) {
		this.applet = applet;
		if (child != null)
			child.setContext(applet);
	}

	public Object read(TrackingDataReader r) throws IOException {
		if (r.version >= 50)
			child = (ChainedElement) r.readObject();
		else
			child = null;

		return this;
	}

	public boolean isDone() {
		if (child != null)
			return child.isDone();
		else
			return false;
	}
}
