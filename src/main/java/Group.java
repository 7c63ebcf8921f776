import java.awt.Graphics;
import java.io.IOException;

/**
 * An element that holds others and hands its context, resets, loads, steps, painting, events and
 * hit tests on to them.
 */
public class Group extends BaseElement {
	public BaseElement children[] = new BaseElement[0];

	public void addChild(BaseElement child) {
		BaseElement grown[] = new BaseElement[children.length + 1];
		System.arraycopy(children, 0, grown, 0, children.length);
		grown[children.length] = child;
		children = grown;
	}

	public void setContext(AnimationPlayer context) {
		super.setContext(context);
		for (int i = 0; i < children.length; i++)
			children[i].setContext(context);
	}

	/** Children are initialized, which resets them and sets up what their own initialize adds. */
	public void reset() {
		super.reset();
		for (int i = 0; i < children.length; i++)
			children[i].initialize();
	}

	public void reload(boolean purging) {
		for (int i = 0; i < children.length; i++)
			children[i].reload(purging);
	}

	public void advance(int time) {
		super.advance(time);
		for (int i = 0; i < children.length; i++)
			children[i].advance(time);
	}

	public void paint(Graphics g) {
		for (int i = 0; i < children.length; i++)
			children[i].paint(g);
	}

	public boolean dispatch(boolean isStart, byte eventType) {
		boolean handled = super.dispatch(isStart, eventType);
		for (int i = 0; i < children.length; i++)
			if (children[i].dispatch(isStart, eventType))
				handled = true;
		return handled;
	}

	/** A group lies under the point where it or one of its children does. */
	protected boolean covers(int px, int py) {
		for (int i = 0; i < children.length; i++)
			if (children[i].covers(px, py))
				return true;
		return super.covers(px, py);
	}

	/** The topmost child under the point that has mouse effects, else the group itself. */
	public EventHost select(int px, int py, byte eventType) {
		for (int i = children.length - 1; i >= 0; i--) {
			EventHost hit = children[i].select(px, py, eventType);
			if (hit != null)
				return hit;
		}
		return super.select(px, py, eventType);
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		short count = r.readShortTracked();
		children = new BaseElement[count];
		for (short i = 0; i < count; i++)
			children[i] = (BaseElement) r.readObject();
		return this;
	}
}
