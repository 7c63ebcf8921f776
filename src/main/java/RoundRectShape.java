/*
 * Draws a rectangle whose corner arcs are percentages of its size, with an optional gray shadow, a
 * fill and an inset multi-pixel stroke; the color-and-rectangle constructor builds the colored
 * blocks used in scene transitions.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

public class RoundRectShape extends FilledShape {
	protected byte arcWidthPercent;
	protected byte arcHeightPercent;

	public void setFillColor(Color color) {
		fillColor = color;
	}

	public RoundRectShape(Color color, Rectangle rect) {
		super(color, (short) rect.x, (short) rect.y, (short) rect.width,
				(short) rect.height);
	}

	public void paint(Graphics g) {
		if (visible == 0)
			return;
		int sx = originX();
		int sy = originY();
		// The arc is twice the percentage of the side, for example width 120 at 25 percent gives
		// 120 * 25 / 100 * 2 = 60; a negative height percentage reuses the width arc.
		int arcW = width * arcWidthPercent / 100 * 2;
		int arcH;
		if (arcHeightPercent < 0)
			arcH = arcW;
		else
			arcH = height * arcHeightPercent / 100 * 2;
		if (shadowPercent > 0) {
			int shadowOffset = height * shadowPercent / 100;
			Color savedColor = g.getColor();
			super.applyColor(g, Color.gray);
			if (fillSource != null)
				g.fillRoundRect(sx + shadowOffset, sy + shadowOffset, width, height, arcW, arcH);
			if (strokeStyle != null) {
				// Each stroke pass moves the outline in one pixel per side and shrinks the arcs to
				// match; with no arc a plain rectangle is drawn.
				for (int s = 0; s < strokeStyle.getWidth(); s++)
					if (arcW == 0)
						g.drawRect(sx + shadowOffset + s, sy + shadowOffset + s, width - s * 2 - 1, height - s * 2 - 1);
					else
						g.drawRoundRect(sx + shadowOffset + s, sy + shadowOffset + s, width - s * 2 - 1, height - s * 2 - 1, arcW - s * 2, arcH - s * 2);
			}
			g.setColor(savedColor);
		}
		boolean single = hasSingleStyle();
		Color savedColor = g.getColor();
		super.applyColor(g, fillColor);
		if (fillSource != null) {
			if (!single) g.setColor(fillSource.getColor());
			g.fillRoundRect(sx, sy, width, height, arcW, arcH);
		}
		if (strokeStyle != null) {
			if (!single) g.setColor(strokeStyle.getColor());
			short swidth = strokeStyle.getWidth();
			// Same inset passes as the shadow stroke, drawn at the shape's own origin.
			for (int s = 0; s < swidth; s++)
				if (arcW == 0)
					g.drawRect(sx + s, sy + s, width - s * 2 - 1, height - s * 2 - 1);
				else
					g.drawRoundRect(sx + s, sy + s, width - s * 2 - 1, height - s * 2 - 1, arcW - s * 2, arcH - s * 2);
		}
		g.setColor(savedColor);
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		arcWidthPercent = r.readByteTracked();
		arcHeightPercent = r.readByteTracked();
		// Only versions 51 through 98 carry stroke data at this point in the stream.
		if (r.version >= 51 && r.version < 99)
			readStroke(r);
		return this;
	}

	public RoundRectShape() {
	}
}
