/*
 * Stand-in for sun.audio.AudioData, which the JDK no longer has: decoded samples and their format.
 */
package sun.audio;

import javax.sound.sampled.AudioFormat;

public class AudioData {
	final AudioFormat format;
	final byte[] samples;

	AudioData(AudioFormat format, byte[] samples) {
		this.format = format;
		this.samples = samples;
	}
}
