/*
 * Reads a set of scenes and loads their image resources on a background thread. load starts run
 * and waits until started is set, and also until every resource is loaded unless deferRepaint is
 * set. run reloads each scene with sceneIndex at its position, so findOrAddResource requests scene
 * 0 images at once and counts them in pendingLoads; when that count reaches zero, activate wakes
 * load and requests the remaining images. The loop then polls for finished images and repaints the
 * host as they arrive.
 */
import java.io.IOException;
import java.util.Vector;

public class SceneLoader extends EventHost implements Runnable {
	public int sceneIndex;
	protected int pendingLoads;
	protected boolean started;
	protected boolean loaded;
	protected boolean deferRepaint;
	public short sceneCount;
	protected short sceneWidth, sceneHeight;
	protected byte loops;
	public TransitionScene[] scenes;
	public DepthElement ticker;
	public DepthElement background;
	public Vector resources;

	public ImageResource getResource(String fileName) {
		return findOrAddResource(fileName, (byte) -1);
	}

	/**
	 * Marks the start and wakes load, then at lowered priority requests every resource with a
	 * nonzero index.
	 */
	public void activate() {
		started = true;
		synchronized (this) {
			notify();
		}
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY + 1);
		Thread.yield();
		for (int i = 0; i < resources.size(); i++) {
			ImageResource ir = (ImageResource) resources.elementAt(i);
			if (ir.index != 0)
				ir.loadImage();
		}
	}

	public void run() {
		try {
			Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
			// sceneIndex doubles as the scene being reloaded, which findOrAddResource uses to
			// decide whether to request an image at once.
			for (sceneIndex = 0; sceneIndex < scenes.length; sceneIndex++)
				scenes[sceneIndex].reload(true);
			// If no first-scene image was requested, start right away.
			if (pendingLoads == 0)
				activate();
			// Runs while the context still counts outstanding media; nextCompleted releases one
			// count per finished image, and the thread sleeps 30 ms when none finished.
			while (context.pendingMedia > 0) {
				ImageResource ir = nextCompleted();
				if (ir != null) {
					if (!started) {
						if (--pendingLoads == 0)
							activate();
						else
							context.hostApplet.repaint();
					}
					if (!deferRepaint)
						context.hostApplet.repaint(0L);
				} else
					Thread.sleep(30L);
			}
			// Waits for the media tracker to finish all images before setting loaded and waking
			// load.
			context.mediaTracker.waitForAll();
			loaded = true;
			synchronized (this) {
				notify();
			}
		} catch (InterruptedException e) {
			System.out.println("res ld err:" + e.getMessage());
		}
	}

	public void load() throws InterruptedException {
		new Thread(this).start();
		synchronized (this) {
			// wait(200) returns on a notify from run or after 200 ms, and the flag is checked
			// again either way.
			while (!started)
				wait(200L);
			if (!deferRepaint)
				while (!loaded)
					wait(200L);
		}
		System.out.println("Starting scene 1");
	}

	public ImageResource nextCompleted() {
		ImageResource completed = null;
		for (int i = 0; i < resources.size(); i++) {
			ImageResource ir = (ImageResource) resources.elementAt(i);
			// Takes only the first resource whose ensureLoaded reports 3 per call, releases one
			// media count for it and sets its loadState to 4.
			if (ir.ensureLoaded() == 3) {
				context.releaseMedia();
				ir.loadState = 4;
				completed = ir;
				System.out.println("Completed resource: " + ir.fileName);
				break;
			}
		}
		return completed;
	}

	public int getResourceCount() {
		return resources.size();
	}

	public ImageResource findOrAddResource(String fileName, byte type) {
		ImageResource resource = null;
		for (int i = 0; i < resources.size(); i++) {
			ImageResource existing = (ImageResource) resources.elementAt(i);
			// A resource is shared only when both file name and kind match; getResource always
			// uses kind -1.
			if (existing.fileName.equals(fileName) && existing.kind == type) {
				resource = existing;
				break;
			}
		}
		if (resource == null) {
			resource = new ImageResource(context, fileName, type, sceneIndex);
			resources.addElement(resource);
			// Images are requested at once only for scene 0 or after start, and before start each
			// one is counted in pendingLoads.
			if (sceneIndex == 0 || started) {
				resource.loadImage();
				if (!started)
					pendingLoads++;
			}
		}
		return resource;
	}

	public void setContext(AnimationPlayer context) {
		super.setContext(context);
		for (int i = 0; i < scenes.length; i++)
			scenes[i].setContext(context);
		if (ticker != null)
			ticker.setContext(context);
		if (background != null)
			background.setContext(context);
	}

	public byte getLoops() {
		return loops;
	}

	public Object read(TrackingDataReader r) throws IOException {
		super.read(r);
		sceneWidth = r.readShortTracked();
		sceneHeight = r.readShortTracked();
		loops = r.readByteTracked();
		if (r.version >= 68)
			deferRepaint = r.readByteTracked() != 0;
		sceneCount = r.readShortTracked();
		// addScene fills slots from sceneIndex, which the constructor sets to 0, so scenes[i]
		// matches the scene just read only on a fresh loader.
		scenes = new TransitionScene[sceneCount];
		for (short i = 0; i < sceneCount; i++) {
			addScene((TransitionScene) r.readObject());
			if (scenes[i] != null)
				scenes[i].setScene(this);
		}
		ticker = (DepthElement) r.readObject();
		background = (DepthElement) r.readObject();
		return this;
	}

	public TransitionScene getScene(int index) {
		return scenes[index];
	}

	/**
	 * Stores at sceneIndex and advances it; callers must keep sceneIndex within the array.
	 */
	public void addScene(TransitionScene scene) {
		scenes[sceneIndex++] = scene;
	}

	public SceneLoader() {
		sceneIndex = 0;
		resources = new Vector(10, 5);
	}
}
