/*
 * Base of effects that act on one element from a start time: read loads the time and target node,
 * and the full constructor calls reset so a subclass starts fresh.
 */
import java.io.IOException;

public abstract class Effect implements Readable {
	protected int time;
	public static final byte STATE_IDLE = 0;
	public static byte STATE_RUNNING = 1;
	public static byte STATE_DONE = 2;
	public static byte STATE_PAUSED = 3;
	public EffectList owner;
	public BaseElement node;

	public void reset() {
	}

	public Effect() {
	}

	public Effect(BaseElement node, int time) {
		this.node = node;
		this.time = time;
		reset();
	}

	public abstract byte step(int i);

	public Object read(TrackingDataReader r) throws IOException {
		time = r.readIntTracked();
		node = (BaseElement) r.readObject();
		return this;
	}
}
