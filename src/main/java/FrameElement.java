/*
 * Base of effects that move and resize a node toward an end frame: loadStart copies the node's
 * current bounds as the start, while read or the constructor supply the end bounds, and parent
 * links to a preceding frame effect.
 */
import java.io.IOException;

public abstract class FrameElement extends TimedEffect {
	protected short startX, startY, startWidth, startHeight;
	public short endX, endY, endWidth, endHeight;
	protected byte verticalFlags;
	protected short verticalCycle = 0x3E8;
	public FrameElement parent;

	public void loadStart() {
		startX = node.x;
		startY = node.y;
		startWidth = node.width;
		startHeight = node.height;
	}

	public void readValues(TrackingDataReader r) {
	}

	public FrameElement() {
	}

	public FrameElement(BaseElement node, int time, int endTime, int x,
			int y, int width, int height, FrameElement parent) {
		super(node, time, endTime);
		this.endX = (short) x;
		this.endY = (short) y;
		this.endWidth = (short) width;
		this.endHeight = (short) height;
		this.parent = parent;
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		endX = r.readShortTracked();
		endY = r.readShortTracked();
		endWidth = r.readShortTracked();
		endHeight = r.readShortTracked();
		verticalFlags = r.readByteTracked();
		// From version 85 a vertical cycle is read only when the high bit of the flags is set,
		// otherwise the field keeps its default of 1000 (0x3E8); older streams always use 1000.
		if (r.version >= 85) {
			if ((verticalFlags & 0x80) != 0)
				verticalCycle = r.readShortTracked();
		} else
			verticalCycle = 1000;
		return this;
	}
}
