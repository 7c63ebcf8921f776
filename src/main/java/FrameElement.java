import java.io.IOException;

public abstract class FrameElement extends TimedEffect {
	protected short screenX, screenY, screenWidth, screenHeight;
	public short boundLeft, boundTop, boundRight, boundBottom;
	protected byte flags2;
	protected short opacity = 0x3E8;
	public FrameElement parent;

	public void loadStart() {
		screenX = node.x;
		screenY = node.y;
		screenWidth = node.width;
		screenHeight = node.height;
	}

	public void readValues(TrackingDataReader r) {
	}

	public FrameElement() {
	}

	public FrameElement(BaseElement node, int time, int duration, int left,
			int top, int right, int bottom, FrameElement parent) {
		super(node, time, duration);
		this.boundLeft = (short) left;
		this.boundTop = (short) top;
		this.boundRight = (short) right;
		this.boundBottom = (short) bottom;
		this.parent = parent;
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		boundLeft = r.readShortTracked();
		boundTop = r.readShortTracked();
		boundRight = r.readShortTracked();
		boundBottom = r.readShortTracked();
		flags2 = r.readByteTracked();
		if (r.version >= 85) {
			if ((flags2 & 0x80) != 0)
				opacity = r.readShortTracked();
		} else
			opacity = 1000;
		return this;
	}
}
