/*
 * Holds one image or audio asset, read from the class path with the applet's loaders as a
 * fallback. A kind of -1 means audio, 0 means an image used as is, and other kinds are images that
 * get faded variants. loadState moves from -1 to 0 in loadImage, then through 1 and 2 while the
 * variants are built, and ends at 3. Callers poll ensureLoaded, which reads audio bytes or checks
 * the owner's media tracker. getScaledImage then maps a scale of 0 to 10000 onto a level.
 */
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageResource {
	/** 对应的文件名 */
	public String fileName;

	/** 资源索引 */
	public int index;
	/** 所属播放器 */
	public AnimationPlayer owner;

	/** 图片元数据 */
	protected Image image;
	/** 当前图片对象的ID */
	protected int imageId;
	/** 各级渐变后的图片对象，索引0为空，最后一项为原图 */
	protected Image[] scaledImages;
	/** 读取缓冲区大小 */
	protected final int bufferSize = 512;
   public byte kind;
    public static final int SCALE_STEPS = 20;
	
	public byte[] audioBytes;

	// 图片加载状态
	protected byte loadState = -1;

	public AudioClip toAudioClip()
	{
		try {
			// If building a clip from the in-memory bytes throws, the applet's own clip loader is
			// used with the file name relative to the code base.
			return new ByteArrayAudioClip(audioBytes);
		} catch (Exception e) {
			return owner.hostApplet.getAudioClip( owner.hostApplet.getCodeBase(), fileName);
		}
	}
	
	public byte[] readAll( InputStream is) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[ bufferSize];
		int bytesRead = 0;
		
		// The loop runs until read returns -1, then closes the stream. When getResourceAsStream
		// finds nothing and returns null, is.read throws, and the callers' catch blocks switch to
		// the applet loader.
		while (bytesRead != -1)
		{
			bytesRead = is.read( buffer, 0, buffer.length);
			if (bytesRead > 0)
				os.write( buffer, 0, bytesRead);
		}
		is.close();
		
		return os.toByteArray();
	}
	
	// 加载图片
	public synchronized void loadImage() {
		// Audio is not read here; reading it is left to ensureLoaded.
		if (kind != -1) {
			try {
					byte[] data = readAll(getClass().getClassLoader().getResourceAsStream(fileName));
					image = Toolkit.getDefaultToolkit().createImage(data);
			} catch (Exception e) {
				image = owner.hostApplet.getImage( owner.hostApplet.getCodeBase(), fileName);
			}
			imageId = owner.trackImage( image);
			// State 0 marks the resource as ready for ensureLoaded to poll.
			loadState = 0;
		} else {
			loadState = 0;
		}
	}

	// 根据加载状态来确定图片或声音的状态
	public byte ensureLoaded() {
		// Only state 0 does any work; every other state is returned unchanged.
		if (loadState == 0) {
			if (kind == -1) {
				try {
						audioBytes = readAll(getClass().getClassLoader().getResourceAsStream(fileName));
				} catch (Exception e) {
					try {
						audioBytes = readAll(owner.openStream(owner.hostApplet.getCodeBase(), fileName));
					} catch (Exception e2) {
						owner
								.addError("loading audio: " + fileName);
					}
				}
				// Audio reaches state 3 even if both reads failed; the failure is only recorded
				// through addError.
				loadState = 3;
			} else
				if (owner.mediaTracker.checkID(imageId)) {
					if (owner.mediaTracker.isErrorID(imageId))
						owner.addError("loading image: " + fileName);
					if (kind == 0) {
						loadState = 3;
					} else {
						loadState = 1;
						buildScaledImages();
					}
				}
		}
		return loadState;
	}

	// 构造函数
	public ImageResource(AnimationPlayer owner, String fileName, byte kind,
			int index) {
		this.owner = owner;
		this.fileName = fileName;
		this.kind = kind;
		this.index = index;
		owner.acquireMedia();
	}

	/**
	 * 根据播放页面的缩放值返回对应级别的图片
	 * 
	 * @param scale
	 *            当前播放页面的缩放值
	 * @return 对应的图片，尚未生成时为null
	 */
	public Image getScaledImage(short scale) {
		if (kind == 0)
			return image;
		if (scaledImages != null)
			return scaledImages[scale * (SCALE_STEPS-1) / 10000];
		else
			return null;
	}

	
	// 生成各级渐变图片
	public void buildScaledImages() {
		// This guard makes sure the variants are built only once.
		if (scaledImages != null)
			return;

		loadState = 2;
		System.out.println("Processing image: " + fileName);
		scaledImages = new Image[SCALE_STEPS];

		if (!owner.mediaTracker.isErrorID(imageId)) {
			// get image size
			int w = image.getWidth( owner.hostApplet);
			int h = image.getHeight( owner.hostApplet);

			// get pixel data
			int[] pixels = new int[w * h];
			PixelGrabber pg = new PixelGrabber( image, 0, 0, w, h, pixels, 0,
					w);
			try {
				pg.grabPixels();
			} catch (InterruptedException e) {
				System.err.println("interrupted waiting for pixels!");
				loadState = 3;
				return;
			}
			if ((pg.status() & ImageObserver.ABORT) != 0) {
				System.err.println("image fetch aborted or errored");
				loadState = 3;
				return;
			}

			MediaTracker mTracker = new MediaTracker( owner.hostApplet);
			mTracker.addImage( owner.hostApplet.createImage(new MemoryImageSource(w, h,
					pixels, 0, w)), 0);
			try {
				mTracker.waitForID(0);
			} catch (Exception e) {
			}

			int[] newPixels = new int[w * h];

			for (int step = 1; step < SCALE_STEPS - 1; ++step) {
				// Once the project has started, the thread yields between levels so that building
				// does not starve other threads.
				if(owner.project.started)
				Thread.yield();
				// Levels 1 to 18 fade toward the applet's fadeColor with strength 255*step/20;
				// step 10, for example, gives 127. Fully transparent pixels stay 0.
				FadeFilter ff = new FadeFilter( 255 * step / SCALE_STEPS,
						owner.hostApplet.fadeColor, this.kind);
				ff.setDimensions( w, h);
				int i = 0;
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++, i++)
					{
						int pix = pixels[i];
						if ((pix & 0xFF000000) == 0)
							newPixels[i] = 0;
						else
							newPixels[i] = ff.filterRGB( x, y, pix);
					}

				scaledImages[step] = owner.hostApplet.createImage(new MemoryImageSource(w, h,
						newPixels, 0, w));
				mTracker.addImage( scaledImages[step], step);
				try {
					mTracker.waitForID(step);
				} catch (Exception e) {
					System.out.println(e.toString());
				}

			}
		} else
			System.out.println("Error loading img: " + fileName);

		// Slot 0 stays empty and the last slot holds the original image. After a load error, only
		// these two slots are set.
		scaledImages[0] = null;
		scaledImages[scaledImages.length - 1] = image;
		loadState = 3;
	}

}
