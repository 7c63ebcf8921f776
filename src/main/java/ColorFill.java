/*
 * Supplies one fixed color; read loads the superclass fields before the color, matching the stream
 * order.
 */
import java.awt.Color;
import java.io.IOException;

public class ColorFill extends ColorSource {
	public Color fillColor;

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		fillColor = r.readColor();
		return this;
	}

	public ColorFill(Color color) {
		fillColor = color;
	}

	public ColorFill() {
	}

	public Color getColor() {
		return fillColor;
	}
}
