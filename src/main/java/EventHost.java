/*
 * Maps event type codes to effect lists and starts them. read and addEffect fill an eight-slot
 * table indexed by the event byte, creating a list on first use. On a start, dispatch stamps the
 * list with the context's current time, resets each effect and appends it to its node's active
 * effects, so setContext must be called before any start dispatch. select here returns the host
 * itself for any point.
 */
import java.awt.Color;
import java.io.IOException;
import java.util.Vector;

public class EventHost implements Readable {
	public static final byte EVENT_PRESS = 1;
	public static final byte EVENT_SEVEN = 7;
	public static final byte EVENT_CLICK = 0;
	public static final byte EVENT_RELEASE = 2;
	public static final byte EVENT_THREE = 3;
	public static final byte EVENT_ENTER = 4;
	public static final byte EVENT_EXIT = 5;
	public static final byte EVENT_START = 6;
	public static final byte EVENT_SEVEN_ALT = 7;
	public AnimationPlayer context;
	public EffectList effectLists[];
	public Vector activeEffects;

	public void setContext(AnimationPlayer context) {
		this.context = context;
	}

	public void setColor(Color back) {
	}

	public Object read(TrackingDataReader r) throws IOException {
		short count = r.readShortTracked();
		for (short i = 0; i < count; i++) {
			byte eventType = r.readByteTracked();
			EffectList list = (EffectList) r.readObject();
			// The event byte indexes the table directly, so it must be from 0 to 7 or the store
			// throws.
			effectLists[eventType] = list;
		}

		return this;
	}

	public void addEffect(int eventType, Effect effect) {
		if (effectLists[eventType] == null)
			effectLists[eventType] = new EffectList();
		effectLists[eventType].addEffect(effect);
	}

	public EventHost select(int px, int py, byte eventType) {
		return this;
	}

	/**
	 * Returns false only when no list exists for the event; a stop call (isStart false) changes
	 * nothing and reports true.
	 */
	public boolean dispatch(boolean isStart, byte eventType) {
		if (effectLists[eventType] == null)
			return false;
		if (isStart) {
			EffectList list = effectLists[eventType];
			list.time = context.currentTime;
			if (list != null) {
				for (int i = 0; i < list.effects.size(); i++) {
					Effect op = (Effect) list.effects.elementAt(i);
					op.reset();
					op.node.activeEffects.addElement(op);
				}
				return true;
			}
		}
		return true;
	}

	public EventHost() {
		// Eight slots cover event codes 0 through 7.
		effectLists = new EffectList[8];
		activeEffects = new Vector(10, 5);
	}
}
