/*
 * Stand-in for sun.audio.AudioPlayer, which the JDK no longer has: plays the streams of this
 * package on a javax.sound.sampled Clip, once or, for a ContinuousAudioDataStream, until stopped.
 * On a machine with no audio line it says so once and plays nothing.
 */
package sun.audio;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPlayer {
	public static final AudioPlayer player = new AudioPlayer();

	private final Map<InputStream, Clip> clips = new HashMap<InputStream, Clip>();
	private boolean noLineTold;

	public synchronized void start(InputStream stream) {
		try {
			boolean loop = stream instanceof ContinuousAudioDataStream;
			AudioData data = loop ? ((ContinuousAudioDataStream) stream).data : ((AudioStream) stream).getData();
			Clip clip = AudioSystem.getClip();
			clip.open(data.format, data.samples, 0, data.samples.length);
			if (loop)
				clip.loop(Clip.LOOP_CONTINUOUSLY);
			else
				clip.start();
			clips.put(stream, clip);
		} catch (Exception e) {
			if (!noLineTold)
				System.out.println("no audio line, sounds stay silent: " + e);
			noLineTold = true;
		}
	}

	public synchronized void stop(InputStream stream) {
		Clip clip = clips.remove(stream);
		if (clip != null)
			clip.close();
	}
}
