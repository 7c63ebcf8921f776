/*
 * Stand-in for sun.audio.ContinuousAudioDataStream, which the JDK no longer has: samples that the
 * player repeats until it is stopped.
 */
package sun.audio;

import java.io.ByteArrayInputStream;

public class ContinuousAudioDataStream extends ByteArrayInputStream {
	final AudioData data;

	public ContinuousAudioDataStream(AudioData data) {
		super(data.samples);
		this.data = data;
	}
}
