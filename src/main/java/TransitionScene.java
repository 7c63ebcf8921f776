/*
 * A scene that shares its loader's background and ticker and can add a covering or uncovering
 * transition. buildTransition creates a container of colored wipe blocks, or for a slide tweens
 * the scene itself, over a speed-dependent time and stores it as incoming or outgoing. advance,
 * paint and dispatch then drive the background, the scene, the ticker and both transition
 * containers together, and read loads the scene settings and its owner.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

public class TransitionScene extends DepthElement {
	protected int childCount;
	public ActionCommand endAction;
	protected String name;
	protected short frameInterval;
	protected Color backColor;
	protected byte repeats;
	protected byte transitionType;
	protected byte speed;
	protected Color transitionColor;
	public int previousIndex;
	public boolean paused;
	public SceneLoader owner;
	public DepthElement outgoing;
	public DepthElement incoming;

	public String getName() {
		return name;
	}

	/**
	 * Also reinitializes the shared background and ticker and clears any slide offset, so owner
	 * must be set before reset.
	 */
	public void reset() {
		super.reset();
		
		if (outgoing != null)
			outgoing.reset();
		
		if (incoming != null)
			incoming.reset();

		if (owner.background != null)
			owner.background.initialize();

		if (owner.ticker != null)
			owner.ticker.initialize();
		
		x = 0;
		y = 0;
	}

	public int buildTransition(boolean isIncoming, int insertTime) {
		// Returns 0, meaning no transition, when the host's CPU budget is below 500000 or the type
		// is 0.
		if (context.hostApplet.cpuBudget < 500000)
			return 0;
		else if (transitionType == 0)
			return 0;
		else {
			// Duration falls as speed rises: (4 - speed) * 250 gives 750 for speed 1 and 250 for
			// speed 3.
			int cutoff = (4 - speed) * 250;
			byte transType;
			// Type 1 picks a random kind from 2 to 12; any other type uses its low four bits.
			if (transitionType == 1)
				transType = (byte) (Math.random() * 11.0D + 2D);
			else
				transType = (byte) (transitionType & 0xf);
			DepthElement container = new DepthElement();
			// The scene takes the host's size, and the rectangles below are built from it.
			width = context.hostApplet.width;
			height = context.hostApplet.height;
			if (transType < 9) {
				// wipe: colored rectangles grow or shrink over the screen
				Rectangle rects[] = new Rectangle[10];
				int w = width;
				int h = height;
				// Rectangles 0 to 2 are empty strips at the left, right and top edges, 3 starts at
				// the bottom edge, 4 to 7 are the left, right, top and bottom halves, and 8 is the
				// whole screen.
				rects[0] = new Rectangle(0, 0, 0, h);
				rects[1] = new Rectangle(w, 0, 0, h);
				rects[2] = new Rectangle(0, 0, w, 0);
				rects[3] = new Rectangle(0, h, w, h);
				rects[4] = new Rectangle(0, 0, w / 2, h);
				rects[5] = new Rectangle(w / 2, 0, w / 2, h);
				rects[6] = new Rectangle(0, 0, w, h / 2);
				rects[7] = new Rectangle(0, h / 2, w, h / 2);
				rects[8] = new Rectangle(0, 0, w, h);
				int fromIndex[] = new int[10];
				int toIndex[] = new int[10];
				int animCount = 0;
				// Types 2 to 5 grow one edge rectangle to the full screen; 7 turns the left and
				// right strips into halves; 6 does this with the top and bottom, and 8 with all
				// four.
				switch (transType) {
				case 2:
					fromIndex[animCount] = 1;
					toIndex[animCount++] = 8;
					break;

				case 3:
					fromIndex[animCount] = 0;
					toIndex[animCount++] = 8;
					break;

				case 4:
					fromIndex[animCount] = 3;
					toIndex[animCount++] = 8;
					break;

				case 5:
					fromIndex[animCount] = 2;
					toIndex[animCount++] = 8;
					break;

				case 7:
					fromIndex[animCount] = 0;
					toIndex[animCount++] = 4;
					fromIndex[animCount] = 1;
					toIndex[animCount++] = 5;
					break;

				case 6:
				case 8:
					fromIndex[animCount] = 2;
					toIndex[animCount++] = 6;
					fromIndex[animCount] = 3;
					toIndex[animCount++] = 7;
					if (transType != 6) {
						fromIndex[animCount] = 0;
						toIndex[animCount++] = 4;
						fromIndex[animCount] = 1;
						toIndex[animCount++] = 5;
					}
					break;
				}
				for (int i = 0; i < animCount; i++) {
					RoundRectShape shape;
					TweenElement anim;
					// With isIncoming each block tweens from its start rectangle to its target and
					// so covers the screen; otherwise it runs the pair backwards and uncovers it.
					if (isIncoming) {
						shape = new RoundRectShape(transitionColor, rects[fromIndex[i]]);
						anim = new TweenElement(shape, insertTime, insertTime + cutoff, rects[toIndex[i]], null);
					} else {
						shape = new RoundRectShape(transitionColor, rects[toIndex[i]]);
						anim = new TweenElement(shape, insertTime, insertTime + cutoff, rects[fromIndex[i]], null);
					}
					// The tween is tied to the block's start event, so it runs when the container
					// dispatches a start.
					shape.addEffect(EVENT_START, anim);
					container.addChild(shape);
				}

			} else {
				// slide: the scene itself moves in from or out to a screen edge
				Rectangle rects[] = new Rectangle[10];
				int w = width;
				int h = height;
				// Types 9 to 12 pick the off-screen position left, right, above or below.
				rects[0] = new Rectangle(-w, 0, w, h);
				rects[1] = new Rectangle(w, 0, w, h);
				rects[2] = new Rectangle(0, -h, w, h);
				rects[3] = new Rectangle(0, h, w, h);
				// A one-pixel block far off screen only carries the tween, which moves this scene
				// rather than the block.
				RoundRectShape rect = new RoundRectShape(transitionColor, new Rectangle(-10000, -10000, 1, 1));
				container.addChild(rect);
				TweenElement anim;
				// With isIncoming the scene tweens from its place out to the chosen position;
				// otherwise it is put there first and tweens back to 0,0.
				if (isIncoming)
					anim = new TweenElement(this, insertTime, insertTime + cutoff, rects[transType - 9], null);
				else {
					x = (short) rects[transType - 9].x;
					y = (short) rects[transType - 9].y;
					anim = new TweenElement(this, insertTime, insertTime + cutoff, new Rectangle(0, 0, w, h), null);
				}
				rect.addEffect(EVENT_START, anim);
			}
			container.setContext(context);
			// The covering transition reports 100 more than its tween, so a scene ending at 5000
			// with speed 2 gets end time 5000 + 600 = 5600 from getEndTime, while its tween ends
			// at 5500.
			if (isIncoming) {
				incoming = container;
				cutoff += 100;
			} else {
				outgoing = container;
			}
			return cutoff;
		}
	}

	/**
	 * Background, ticker and both transition containers advance before the scene's own elements.
	 */
	public void advance(int time) {
		if (owner.background != null)
			owner.background.advance(time);
		if (owner.ticker != null)
			owner.ticker.advance(time);
		if (outgoing != null)
			outgoing.advance(time);
		if (incoming != null)
			incoming.advance(time);
		super.advance(time);
	}

	/**
	 * Builds the uncovering transition at insertTime and returns insertTime minus its length, for
	 * example 2000 - 500 = 1500 at speed 2; with no transition it returns insertTime.
	 */
	public int computeEndOffset(int insertTime) {
		return insertTime - buildTransition(false, insertTime);
	}

	/**
	 * Drawing order is background, then the scene at its slide offset, then ticker, outgoing and
	 * incoming on top.
	 */
	public void paint(Graphics g) {
		if (owner.background != null)
			owner.background.paint(g);
		// x and y move the scene's own elements, as a slide does
		context.translate(x, y);
		super.paint(g);
		context.translate(-x, -y);
		Group ticker = owner.ticker;
		if (ticker != null) {
			// When the context reports a failed load, ticker child 2 scrolls left by a step from
			// the context's time and frame delta; once fully off screen it is replaced at the
			// right edge by one of messages 0 to 9 plus the title suffix, placed below child 1.
			if (context.isLoadFailed()) {
				ticker.children[2].x -= (context.currentTime - context.frameDelta) / 15;
				if (ticker.children[2].x + ticker.children[2].width <= 0) {
					ticker.children[2].x = context.hostApplet.width;
					int msgIndex = (int) (Math.random() * 10D);
					String msgText = context.messages[msgIndex] + AnimationPlayer.titleSuffix;
					Font f1 = new Font("Helvetica", Font.BOLD, 18);
					int len = context.stringWidth(msgText, f1);
					TextDrawable msgDrawable = new TextDrawable(msgText, f1, Color.white,
							context.hostApplet.width,
							(short) (1 + ticker.children[1].y), (short) len, (short) 18);
					msgDrawable.setContext(context);
					ticker.children[2] = msgDrawable;
					ticker.reset();
				}
			}
			ticker.paint(g);
		}
		if (outgoing != null)
			outgoing.paint(g);
		if (incoming != null)
			incoming.paint(g);
	}

	/**
	 * The ticker always gets the event, the scene's own effects only start events, and the
	 * background gets start events or any event the ticker left unhandled; transition containers
	 * always get it, but their result is ignored.
	 */
	public boolean dispatch(boolean isStart, byte eventType) {
		boolean handled = false;
		if (owner.ticker != null)
			handled = owner.ticker.dispatch(isStart, eventType);
		if (eventType == EVENT_START)
			handled = super.dispatch(isStart, eventType);
		if (owner.background != null && (eventType == EVENT_START || !handled))
			handled = owner.background.dispatch(isStart, eventType);
		if (outgoing != null)
			outgoing.dispatch(isStart, eventType);
		if (incoming != null)
			incoming.dispatch(isStart, eventType);
		return handled;
	}

	/** The ticker lies over the scene and the background under it, as paint draws them. */
	public EventHost select(int px, int py, byte eventType) {
		EventHost hit = null;
		if (owner.ticker != null)
			hit = owner.ticker.select(px, py, eventType);
		if (hit == null)
			hit = super.select(px, py, eventType);
		if (hit == null && owner.background != null)
			hit = owner.background.select(px, py, eventType);
		return hit;
	}

	public short getFrameInterval() {
		return frameInterval;
	}

	public Color getBackColor() {
		return backColor;
	}

	public byte getRepeats() {
		return repeats;
	}

	public int getEndTime() {
		// Integer.MAX_VALUE is returned unchanged and builds no transition.
		int endTime = depth;
		if (endTime != Integer.MAX_VALUE)
			endTime += buildTransition(true, endTime);
		return endTime;
	}

	public void setScene(SceneLoader loader) {
		owner = loader;
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		frameInterval = r.readShortTracked();
		name = r.readString();
		backColor = r.readColor();
		repeats = r.readByteTracked();
		transitionType = r.readByteTracked();
		speed = r.readByteTracked();
		transitionColor = r.readColor();
		// The owner is read here, and SceneLoader.read also sets it through setScene after each
		// scene.
		owner = (SceneLoader) r.readObject();
		endAction = (ActionCommand) r.readObject();
		cachedWidth = 32000;
		cachedHeight = 32000;
		return this;
	}

	/**
	 * Indexes past the end give null instead of throwing; negative indexes still throw.
	 */
	public BaseElement getChild(int i) {
		if (i < children.length)
			return children[i];
		else
			return null;
	}

	public TransitionScene() {
		paused = false;
		backColor = Color.white;
	}
}
