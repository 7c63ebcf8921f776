/*
 * Plays either a numbered image sequence or a sound resource as a scene element. read fills the
 * base name and, for images, the frame count, extension, scaling flag and frame delay. reset
 * restores the base name, scaling and initial play mode each time the node starts. step advances
 * currentFrame every frameDelay while playMode is 1 or 2, and draw loads frames lazily.
 * needsReload is shared state: reset and outside actions set it, and draw (for images) or getAudio
 * (for sounds) clears it.
 */
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

/**
 * 动画元素
 */
public class AnimatedElement2 extends BaseElement {
	/** 是不是音频，如果不是则为动画序列 */
	public boolean isSound = false;
	/** 缓存解析出来的的音频元数据 */
	public ImageResource audio;
	/** 帧序列数量 */
	protected int frameCount;
	/** 每帧的延迟时间 */
	protected int frameDelay;
	/** 文件名后缀  */
	protected String extension;
	/** 当前帧 */
	protected int currentFrame;
	/** 帧序列 */
	protected Image[] frames;
	/** 上次重绘的时间  */
	protected int lastFrameTime;
	/** 文件名基本名称 */
	protected String baseName;

	/** 文件名中序列号之前的部分 */
	public String frameBase;
	/** 音频Clip */
	protected AudioClip audioClip;
	
	/** 需要重载标志位，frameBase 变化时设为true */
	public boolean needsReload = true;
	/** 播放模式 */
	protected byte playMode = 1;
	/** 初始化时播放模式 */
	protected byte initialMode;

	/**
	 * 加载帧序列
	 * 
	 * @param name
	 *            待加载图片路径名
	 */
	public void loadFrames(String name) {
		frames = new Image[frameCount];
		for (int i = 0; i < frameCount; i++) {
			// Frame files are the base name, the index and the extension, taken from the code
			// base. With frameBase "walk", extension "png" and frameCount 3, the files are
			// walk0.png, walk1.png and walk2.png.
			String fileName = name + i + "." + extension;
			frames[i] = owner.hostApplet.getImage(owner.hostApplet.getCodeBase(),
					fileName);
		}
	}

	/**
	 * @param needFlush
	 *            是否刷新需要重新加载资源
	 */
	public void reload(boolean needFlush) {
		if (isSound)
			getAudio(needFlush);
		else {
			loadFrames( frameBase);
			// Every frame is registered with the owner's image tracker.
			for (int i = 0; i < frameCount; i++)
				//processing frames
				owner.trackImage(frames[i]);				
		}
	}

	/**
	  * 手工设置动画的帧序列，入参为负数时，设置为动画的最后一帧，入参大于
	  *  frameCount时，设置为第0帧
	  * @param frame 帧序号
	  */
	public void setFrame(int frame) {
		if (frame < 0)
			frame = frameCount - 1;
		else if (frame >= frameCount)
			frame = 0;
		currentFrame = frame;
	}

	/**
	 * 设置动画/声音的播放模式:停止，播放或循环播放
	 * 
	 * @param mode
	 *            播放模式
	 */
	public void setPlayMode(byte mode) {
		playMode = mode;
		if (isSound)
			switch (playMode) {
			case 0:
				stopAudio();
				break;
			case 1:
				playAudio(true);
				break;
			case 2:
				playAudio(false);
				break;
			default:
				break;
			}
	}

	/**
	 * 检查是否需要重加载音频资源
	 * @param needs 是否需要加载
	 * @return 音频资源
	 */
	private ImageResource getAudio( boolean needs)
	{
		// Passing false stops playback and returns the cached resource without reloading it.
		if (needs) {
			if ( audio == null || needsReload) {
				audio = owner.project.getResource( frameBase);
				needsReload = false;
			}
		} else {
			stopAudio();
		}

		return audio;
	}
	
	// 终止音频播放
	public void stopAudio()
	{
		if (isSound && audioClip != null)
			audioClip.stop();
	}
	
	// 播放音频
	public void playAudio( boolean loop)
	{
		if (isSound)
		{
			// a sound that SET_SOUND changed is taken up at its next play
			if (audioClip == null || needsReload) {
				// The old clip is stopped before it is replaced, so that two clips never play at
				// once.
				stopAudio();
				audioClip = getAudio(true).toAudioClip();
			}
			if (audioClip != null)
				if(loop)
					audioClip.loop();
				else
					audioClip.play();
		}	
	}
	
	// 节点启动的时候,先根据标志为计算是否需要重加载，如果需要，设置重加载标志位
	// 设置缩放标识，时间，播放模式
	public void reset()
	{
		super.reset();
		// if frameBase changed, need reload
		if ( frameBase != baseName)
			needsReload = true;
		// The check above compares references, so an equal string held in a different object also
		// forces a reload.
		frameBase = baseName;
		scaled = storedScaled;		//reset node property mask
		// With lastFrameTime at 0, the first step whose time is at least frameDelay advances the
		// frame.
		lastFrameTime = 0;
		// set playMode
		setPlayMode( initialMode);
	}
	
	// 解析元数据
	public Object read( TrackingDataReader file) throws IOException
	{
		super.read(file);
		isSound = file.readByteTracked() != 0;
		baseName = file.readString();
		frameBase = baseName;
		if( !isSound)
		{
			frameCount = file.readIntTracked();
			extension = file.readString();
			storedScaled = file.readByteTracked() != 0;
			frameDelay = file.readIntTracked();
		}
		// The initial mode is stored for both kinds; reset applies it through setPlayMode.
		initialMode = file.readByteTracked();
		// older versions: a nonzero initial mode for sounds means playing once
		if (file.version < 86 && isSound && initialMode != 0)
			initialMode = 2;
		return this;
	}

	// 根据播放模式推进帧
	public void step( int time)
	{
		super.step(time);
		if(isSound) return;
		switch (playMode) {
		case 1:
		case 2:
			// While the element is animating, a redraw is requested on every step, even when the
			// frame does not change.
			owner.redrawNeeded = true;
			// With frameDelay 100 and lastFrameTime 0, step(100) moves to the next frame. After
			// the last frame it wraps to 0, and play-once mode 2 then drops to 0 so the sequence
			// halts on frame 0.
			if (time - lastFrameTime >= frameDelay) {
				++currentFrame;
				lastFrameTime = time;
				if (currentFrame >= frameCount) {
					currentFrame = 0;
					if (playMode == 2)
						playMode = 0;
				}
			}
			break;
		default:
		}
	}

	// 根据当前帧绘制序列
	public void draw( Graphics g)
	{
		if(isSound) return;
		// Frames are loaded when missing or when needsReload is set; empty sequences (frameCount
		// 0) are skipped.
		if ((frames == null || needsReload) && frameCount != 0) {
			loadFrames(frameBase);
			needsReload = false;
			if (scale == 0)
				g.drawImage( frames[0], 4000, 4000, owner.hostApplet);
		}
		if (scale == 0) return;

		int x = originX();
		int y = originY();
		// A scaled element is stretched to width and height; otherwise the frame is drawn at its
		// natural size.
		if(scaled)
			g.drawImage(frames[currentFrame], x, y, width, height, owner.hostApplet);
		else{
		g.drawImage(frames[currentFrame], x, y, owner.hostApplet);
		}
	}

}
