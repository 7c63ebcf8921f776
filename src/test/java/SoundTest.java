/*
 * Writes WAV files and designs holding sound elements and buttons, presses the buttons with mouse
 * events and checks the stream each element's ByteArrayAudioClip holds: a
 * ContinuousAudioDataStream while looping, an AudioStream when played once, and null when stopped.
 * It also checks that a version 85 file plays a mode 1 sound once, and that a missing sound file
 * fails the load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class SoundTest extends PlayerCase {
	/** A fifth of a second of a square wave, 8 kHz, 8 bits, mono. */
	private static void wav(File file, int period) throws Exception {
		// 1600 samples at 8000 Hz last 0.2 s; the sign flips every period samples, so a period of
		// 8 gives a 16-sample cycle, 500 Hz.
		byte[] pcm = new byte[1600];
		for (int i = 0; i < pcm.length; i++)
			pcm[i] = (byte) ((i / period) % 2 == 0 ? 60 : -60);
		AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, pcm.length),
				AudioFileFormat.Type.WAVE, file);
	}

	/** A sound element with no events, read as a file of this version reads it. */
	private static int sound(DesignWriter w, String name, int mode) {
		int index = w.begin(1157);
		w.s(0).base(0, 0, 0, 0).b(1).str(name).b(mode);
		return index;
	}

	private static int button(DesignWriter w, int x, int node, int kind, int arg) {
		int b = w.begin(1115, 1, 1);
		// The button is a 20 by 20 gray square at x,270 whose action, with its byte argument, runs
		// on node.
		w.action(node, kind).b(arg).rectFields(x, 270, 20, 20, Color.gray);
		return b;
	}

	private void press(int x) {
		// Pressing 5 pixels in lands inside the button, so press(10) clicks 15,275 in the square
		// from 10 to 30.
		mouse(Event.MOUSE_DOWN, x + 5, 275);
	}

	private static ByteArrayAudioClip clip(AnimatedElement2 sound) {
		return (ByteArrayAudioClip) sound.audioClip;
	}

	@Test
	public void soundsPlayByTheirModeAndTheirActionsAndStopWithTheScene() throws Exception {
		// tone.wav goes at the test classpath root, beep.wav beside the design.
		wav(new File(new File(getClass().getResource("/").toURI()), "tone.wav"), 8);
		wav(file("beep.wav"), 4);
		DesignWriter w = new DesignWriter(113);
		w.project(0, 2);
		w.scene();
		w.s(6);
		int tone = sound(w, "tone.wav", 1);
		int beep = sound(w, "beep.wav", 0);
		button(w, 10, beep, ActionCommand.PLAY_SOUND, 2);
		w.begin(1115, 1, 1);
		// The set-sound button is written inline because its argument is a string, not a byte.
		w.action(tone, ActionCommand.SET_SOUND).str("beep.wav").rectFields(40, 270, 20, 20, Color.gray);
		button(w, 70, tone, ActionCommand.STOP_ANIMATION, 0);
		button(w, 100, tone, ActionCommand.PLAY_SOUND, 1);
		w.endScene(0x7fffffff, 50, Color.white, 1, 0);
		w.nil();
		w.scene();
		w.s(0);
		w.endScene(0x7fffffff, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		AnimationPlayer player = open(w.finish(true));
		waitFor(() -> player.currentScene != null);
		AnimatedElement2 looped = (AnimatedElement2) player.currentScene.children[0];
		AnimatedElement2 silent = (AnimatedElement2) player.currentScene.children[1];
		assertTrue(clip(looped).stream instanceof ContinuousAudioDataStream);
		assertNull(silent.audioClip);
		press(10);
		// PLAY_SOUND with 2 plays the silent beep once.
		waitFor(() -> silent.audioClip != null && clip(silent).stream instanceof AudioStream);
		press(40);
		press(70);
		// Pressing 40 then 70 swaps the tone's file to beep.wav and stops it, so pressing 100 must
		// play beep.wav.
		waitFor(() -> clip(looped).stream == null);
		press(100);
		waitFor(() -> clip(looped).stream != null);
		assertEquals("beep.wav", looped.audio.fileName);
		String printed = printed();
		// indexOf equals lastIndexOf only when the warning appears at most once.
		assertEquals(printed, printed.indexOf("no audio line"), printed.lastIndexOf("no audio line"));
		// Changing scenes must stop the looping sound.
		player.showScene(1, 0, false);
		assertNull(clip(looped).stream);
	}

	@Test
	public void olderFilesPlayOnceAndAMissingSoundIsAnError() throws Exception {
		wav(file("beep.wav"), 4);
		DesignWriter w = scene(85, 2);
		int beep = sound(w, "beep.wav", 1);
		button(w, 10, beep, ActionCommand.PLAY_AUDIO_OBSOLETE, 0);
		AnimationPlayer player = play(w, 0x7fffffff);
		AnimatedElement2 once = (AnimatedElement2) player.currentScene.children[0];
		// In this version mode 1 plays once, not looped.
		assertTrue(clip(once).stream instanceof AudioStream);
		once.setPlayMode((byte) 0);
		press(10);
		waitFor(() -> once.playMode == 2 && clip(once).stream instanceof AudioStream);
		host.close();
		w = scene(113, 1);
		sound(w, "nosound.wav", 1);
		w.endScene(0x7fffffff, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		AnimationPlayer failed = open(w.finish(true));
		// A load state of -10 marks the failed load.
		waitFor(() -> failed.loadState == -10);
		assertEquals("Error loading audio: nosound.wav", failed.errorMessages.elementAt(0));
	}
}
