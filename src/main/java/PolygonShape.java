/*
 * Draws a polygon or open polyline whose points are stored as fractions of 10000 and scaled to the
 * shape's current width and height. read loads the points and the open flag; paint rescales when
 * the size has changed, then draws an optional gray shadow, a fill and a stroke built from
 * repeated one-pixel passes. reset forces the next paint to rescale.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

public class PolygonShape extends FilledShape {
	protected boolean openPath;
	public static final int SCALE_BASE = 10000;
	protected int pointCount;
	protected int[] baseX;
	protected int[] baseY;
	protected int[] scaledX;
	protected int[] scaledY;
	protected int lastWidth;
	protected int lastHeight;

	/**
	 * Recomputes only the axis whose size changed since the last call; for example, with width 200
	 * a base x of 2500 becomes round(2500 * 200 / 10000) = 50.
	 */
	public void rescale() {
		boolean updateX = false;
		boolean updateY = false;
		if (width != lastWidth) {
			updateX = true;
			lastWidth = width;
		}
		if (height != lastHeight) {
			updateY = true;
			lastHeight = height;
		}
		if (updateY || updateX) {
			for (int i = 0; i < pointCount; i++) {
				if (updateX)
					scaledX[i] = (int) Math.round(baseX[i] * width / 10000D);
				if (updateY)
					scaledY[i] = (int) Math.round(baseY[i] * height / 10000D);
			}

		}
	}

	public void reset() {
		super.reset();
		// Values far from any drawn size, so the next rescale recomputes both axes.
		lastWidth = -1000000;
		lastHeight = -1000000;
	}

	private static int[] resize(int[] values, int length) {
		int[] result = new int[length];
		System.arraycopy(values, 0, result, 0, Math.min(values.length, length));
		return result;
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		pointCount = r.readIntTracked();
		if (pointCount < 0)
			throw new IOException("invalid point count: " + pointCount);
		// Arrays start at no more than 64 entries and double as points arrive, capped at
		// pointCount; for 100 points they grow from 64 to min(100, 128) = 100 at the 65th point,
		// so a large count allocates only as points are actually read.
		baseX = new int[Math.min(pointCount, 64)];
		baseY = new int[baseX.length];
		for (int i = 0; i < pointCount; i++) {
			short xVal = r.readShortTracked();
			short yVal = r.readShortTracked();
			if (i == baseX.length) {
				int newLength = (int) Math.min((long) pointCount, (long) baseX.length * 2);
				baseX = resize(baseX, newLength);
				baseY = resize(baseY, newLength);
			}
			baseX[i] = xVal;
			baseY[i] = yVal;
		}
		// The scaled arrays stay zero until rescale fills them.
		scaledX = new int[pointCount];
		scaledY = new int[pointCount];

		openPath = r.readByteTracked() != 0;
		// Streams before version 100 keep a single style: an open path gets a stroke in the base
		// color and loses its fill, a closed one gets a fill and loses its stroke.
		if (r.version < 100)
			if (openPath) {
				if (strokeStyle == null)
					strokeStyle = new ColorItem((short) 1, getBaseColor());
				fillSource = null;
			} else {
				if (fillSource == null)
					fillSource = new ColorFill(getBaseColor());
				strokeStyle = null;
			}
		return this;
	}

	public void paint(Graphics g) {
		if (visible == 0)
			return;
		rescale();
		short saveDX = x;
		short saveDY = y;
		context.translate(saveDX, saveDY);
		if (shadowPercent > 0) {
			// The shadow shifts right and down by a percentage of the height, for example 8 pixels
			// for height 80 at 10 percent.
			int so = height * shadowPercent / 100;
			Color savedColor = g.getColor();
			super.applyColor(g, Color.gray);
			context.translate(so, so);
			if (fillSource != null)
				g.fillPolygon(scaledX, scaledY, pointCount);
			if (strokeStyle != null) {
				short swidth = strokeStyle.getWidth();
				int xAdj = 0;
				int yAdj = 0;
				// A stroke of width n is drawn as n by n one-pixel passes, one pixel down per pass
				// and one pixel right per column; the closing segment is added unless the path is
				// open.
				for (int s = 0; s < swidth; s++) {
					for (int si = 0; si < swidth; si++) {
						g.drawPolyline(scaledX, scaledY, pointCount);
						if (!openPath)
							g.drawLine(scaledX[pointCount - 1], scaledY[pointCount - 1], scaledX[0], scaledY[0]);
						context.translate(0, 1);
						yAdj++;
					}

					context.translate(1, -swidth);
					xAdj++;
					yAdj += -swidth;
				}

				// yAdj is back to 0 after every column and xAdj equals the stroke width, so this
				// undoes the whole stroke shift.
				context.translate(-xAdj, -yAdj);
			}
			g.setColor(savedColor);
			context.translate(-so, -so);
		}
		// With a single style the color set by applyColor is kept for both parts; otherwise fill
		// and stroke each take their own source's color.
		boolean single = hasSingleStyle();
		Color savedColor = g.getColor();
		super.applyColor(g, fillColor);
		if (fillSource != null) {
			if (!single) g.setColor(fillSource.getColor());
			g.fillPolygon(scaledX, scaledY, pointCount);
		}
		if (strokeStyle != null) {
			if (!single) g.setColor(strokeStyle.getColor());
			short swidth = strokeStyle.getWidth();
			int xAdj = 0;
			int yAdj = 0;
			for (int s = 0; s < swidth; s++) {
				for (int si = 0; si < swidth; si++) {
					g.drawPolyline(scaledX, scaledY, pointCount);
					if (!openPath)
						g.drawLine(scaledX[pointCount - 1], scaledY[pointCount - 1], scaledX[0], scaledY[0]);
					context.translate(0, 1);
					yAdj++;
				}

				context.translate(1, -swidth);
				xAdj++;
				yAdj += -swidth;
			}

			context.translate(-xAdj, -yAdj);
		}
		g.setColor(savedColor);
		// Undoes the translation to the shape's origin, so later drawing is not offset.
		context.translate(-saveDX, -saveDY);
	}
}
