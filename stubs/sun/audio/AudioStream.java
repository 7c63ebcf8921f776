/*
 * Stand-in for sun.audio.AudioStream, which the JDK no longer has: decodes a sound file (WAV, AU,
 * AIFF) through javax.sound.sampled.
 */
package sun.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioStream extends FilterInputStream {
	final AudioInputStream audio;

	public AudioStream(InputStream in) throws IOException {
		super(in);
		try {
			audio = AudioSystem.getAudioInputStream(in);
		} catch (UnsupportedAudioFileException e) {
			throw new IOException(e.getMessage());
		}
	}

	/** The decoded samples, read to the end. */
	public AudioData getData() throws IOException {
		return new AudioData(audio.getFormat(), audio.readAllBytes());
	}
}
