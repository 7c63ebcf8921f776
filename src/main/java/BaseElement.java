import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.util.Random;

/**
 * An element of a scene: its current geometry and the properties that effects animate, the
 * values the file gave that reset brings back, and the effects that its events have started.
 */
public class BaseElement extends EventHost {
	public static Random random = new Random();
	public AnimationPlayer owner;

	/** current geometry, in applet pixels; effects change it */
	public short x, y, width, height;
	/** the geometry the file gave */
	protected short fileX, fileY, fileWidth, fileHeight;
	/** the extent that hit testing uses */
	public short cachedWidth, cachedHeight;

	/** 0..10000: at 0 nothing is drawn, below 10000 drawn faded; scaleHint is the file's value */
	public short scale = 10000, scaleHint = 10000;
	/** property 7, in tenths of a degree; the file gives degrees */
	protected short baseAngle, fileAngle;
	public boolean scaled, storedScaled;
	public byte visible = 1;
	public byte shadowPercent;
	public byte jitter;
	public boolean flag;
	public Color fillColor;

	public void attach(AnimationPlayer owner) {
		this.owner = owner;
	}

	public void setContext(AnimationPlayer context) {
		super.setContext(context);
		attach(context);
	}

	public int originX() {
		return x;
	}

	public int originY() {
		return y;
	}

	/** property ids: 0 x, 1 y, 2 width, 3 height, 4 scale, 7 start angle */
	public short getProperty(byte id) {
		switch (id) {
		case 0: return x;
		case 1: return y;
		case 2: return width;
		case 3: return height;
		case 4: return scale;
		case 7: return baseAngle;
		}
		return 0;
	}

	public void setProperty(byte id, short value) {
		switch (id) {
		case 0: x = value; break;
		case 1: y = value; break;
		case 2: width = value; break;
		case 3: height = value; break;
		case 4: scale = value; break;
		case 7: baseAngle = value; break;
		}
	}

	public Color getColor() {
		return fillColor;
	}

	public void setFillColor(Color color) {
		fillColor = color;
	}

	/**
	 * Sets the colour as the element's scale shows it: below 10000 it lies that far from the
	 * applet's fade colour toward the given one.
	 */
	public void applyColor(Graphics g, Color color) {
		if (scale < 10000) {
			Color fade = owner.hostApplet.fadeColor;
			color = new Color(fade.getRed() + (color.getRed() - fade.getRed()) * scale / 10000,
					fade.getGreen() + (color.getGreen() - fade.getGreen()) * scale / 10000,
					fade.getBlue() + (color.getBlue() - fade.getBlue()) * scale / 10000);
		}
		g.setColor(color);
	}

	/** Brings back what the file gave and drops the effects that were running. */
	public void reset() {
		restoreGeometry();
		scale = scaleHint;
		baseAngle = (short) (fileAngle * 10);
		activeEffects.removeAllElements();
	}

	public void initialize() {
		reset();
	}

	public void reload(boolean purging) {
	}

	public void advance(int time) {
		step(time);
	}

	/** Steps the running effects; one that reports anything but STATE_RUNNING has ended. */
	public void step(int time) {
		for (int i = 0; i < activeEffects.size(); i++) {
			Effect effect = (Effect) activeEffects.elementAt(i);
			if (effect.step(time) != Effect.STATE_RUNNING && activeEffects.removeElement(effect))
				i--;
		}
	}

	public void paint(Graphics g) {
		draw(g);
	}

	public void draw(Graphics g) {
	}

	protected boolean covers(int px, int py) {
		return px >= x && py >= y && px < x + cachedWidth && py < y + cachedHeight;
	}

	/** Returns this element when it lies under the point and has effects for mouse events (0 to 5). */
	public EventHost select(int px, int py, byte eventType) {
		if (!covers(px, py))
			return null;
		for (int i = 0; i < EVENT_START; i++)
			if (effectLists[i] != null)
				return this;
		return null;
	}

	/**
	 * Replaces each {name=default} with the applet parameter of that name, or with the default when
	 * the page gives none.
	 */
	public String resolveString(String text) {
		int start = text.indexOf('{');
		int end = text.indexOf('}', start + 1);
		while (start >= 0 && end > start) {
			String name = text.substring(start + 1, end);
			String value = "";
			int eq = name.indexOf('=');
			if (eq >= 0) {
				value = name.substring(eq + 1);
				name = name.substring(0, eq);
			}
			String given = owner.hostApplet.getParameter(name);
			if (given != null)
				value = given;
			text = text.substring(0, start) + value + text.substring(end + 1);
			start = text.indexOf('{', start + value.length());
			end = text.indexOf('}', start + 1);
		}
		return text;
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		fileX = r.readShortTracked();
		fileY = r.readShortTracked();
		fileWidth = r.readShortTracked();
		fileHeight = r.readShortTracked();
		scaleHint = r.readShortTracked();
		fileAngle = r.readShortTracked();
		shadowPercent = r.readByteTracked();
		jitter = r.readByteTracked();
		visible = r.readByteTracked();
		cachedWidth = fileWidth;
		cachedHeight = fileHeight;
		restoreGeometry();
		scale = scaleHint;
		baseAngle = (short) (fileAngle * 10);
		return this;
	}

	public BaseElement(short x, short y, short w, short h) {
		fileX = x;
		fileY = y;
		fileWidth = w;
		fileHeight = h;
		cachedWidth = w;
		cachedHeight = h;
		restoreGeometry();
	}

	private void restoreGeometry() {
		x = fileX;
		y = fileY;
		width = fileWidth;
		height = fileHeight;
	}

	public BaseElement() {
	}
}
