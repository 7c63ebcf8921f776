/*
 * Keeps the effects for one event with a shared start time; read passes each non-null effect from
 * the stream through addEffect, so frame effects get linked like added ones.
 */
import java.io.IOException;
import java.util.Vector;

public class EffectList implements Readable {
	public int time;
	public Vector effects;

	public Object read(TrackingDataReader r) throws IOException {
		short count = r.readShortTracked();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Effect effect = (Effect) r.readObject();
				if (effect != null)
					addEffect(effect);
			}
			return this;
		} else {
			return this;
		}
	}

	public void addEffect(Effect effect) {
		// Each FrameElement gets as parent the last FrameElement already in the list, or null when
		// there is none; other effects get no link.
		if (effect instanceof FrameElement) {
			FrameElement prevFrame = null;
			for (int i = effects.size() - 1; i >= 0; i--)
				if (effects.elementAt(i) instanceof FrameElement) {
					prevFrame = (FrameElement) effects.elementAt(i);
					break;
				}
			((FrameElement) effect).parent = prevFrame;
		}
		effect.owner = this;
		effects.addElement(effect);
	}

	public EffectList() {
		effects = new Vector(5);
	}
}
