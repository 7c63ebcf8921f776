/*
 * Sends mouse events to a design's elements and checks what their actions do: the mouse events
 * with the hand cursor, text and style changes, image, flag and quality changes and effect
 * restarts, moves between scenes and opened pages, and frame controls. Most actions sit on a
 * 20-pixel grey button at y 270, which press clicks five pixels in.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.util.function.Consumer;

import org.junit.Test;

public class MouseTest extends PlayerCase {
	/** A grey square at x, 270 whose press runs one action on node (on itself where node is -1). */
	private static int button(DesignWriter w, int x, int node, int kind, Consumer<DesignWriter> data) {
		// Event 1 with one effect; data writes what the action kind reads, before the rect fields.
		int b = w.begin(1115, 1, 1);
		w.action(node < 0 ? b : node, kind);
		data.accept(w);
		w.rectFields(x, 270, 20, 20, Color.gray);
		return b;
	}

	private static final Consumer<DesignWriter> NONE = w -> {
	};

	private void press(int x) {
		mouse(Event.MOUSE_DOWN, x + 5, 275);
		mouse(Event.MOUSE_UP, x + 5, 275);
	}

	@Test
	public void enterExitPressReleaseAndClickReachTheElementUnderThePointer() throws Exception {
		DesignWriter w = scene(113, 2);
		int t = w.text(10, 200, 200, 30, Color.black, 18, "");
		// Indexed by event number, so event 3 has no name and is left out of the loop.
		String[] names = { "click", "press", "release", "", "enter", "exit" };
		w.begin(1115);
		w.s(5);
		for (int event : new int[] { 0, 1, 2, 4, 5 }) {
			w.b(event).begin(1134);
			w.s(1).action(t, ActionCommand.SET_STRING).str(names[event]);
		}
		w.rectFields(10, 10, 100, 100, Color.red);
		AnimationPlayer player = play(w, 0x7fffffff);
		TextDrawable text = (TextDrawable) player.currentScene.children[0];
		mouse(Event.MOUSE_MOVE, 50, 50);
		// The hand cursor shows over an element with mouse effects, and the default one after the
		// pointer leaves.
		waitFor(() -> "enter".equals(text.text) && host.getCursor().getType() == Cursor.HAND_CURSOR);
		mouse(Event.MOUSE_MOVE, 300, 50);
		waitFor(() -> "exit".equals(text.text) && host.getCursor().getType() == Cursor.DEFAULT_CURSOR);
		mouse(Event.MOUSE_DOWN, 50, 50);
		waitFor(() -> "press".equals(text.text));
		// The release reaches the rect that took the press though the pointer has left it.
		mouse(Event.MOUSE_UP, 300, 50);
		waitFor(() -> "release".equals(text.text));
		mouse(Event.MOUSE_DOWN, 50, 50);
		// Down and up both inside the rect give a click.
		mouse(Event.MOUSE_UP, 60, 60);
		waitFor(() -> "click".equals(text.text));
	}

	@Test
	public void textActionsSetTheTextTheLinesAndTheStyle() throws Exception {
		DesignWriter w = scene(113, 6);
		int t = w.text(10, 10, 300, 30, Color.black, 18, "before");
		int s = w.begin(5304);
		w.s(0).base(10, 100, 300, 100);
		w.text(0, 0, 0, 0, Color.blue, 18, "");
		w.s(1).str("one");
		button(w, 10, t, ActionCommand.SET_STRING, d -> d.str("{who=you} won"));
		// Two lines; the first, {name=x}, takes Ann from the page, and {who=you} above gets its
		// default.
		button(w, 40, s, ActionCommand.SET_VARIABLES, d -> d.s(2).str("{name=x}").str("two"));
		// 2 on the text makes its font italic; 1 on the lines sets their style to 1.
		button(w, 70, t, ActionCommand.SET_SPRITE_PROPS, d -> d.b(2));
		button(w, 100, s, ActionCommand.SET_SPRITE_PROPS, d -> d.b(1));
		AnimationPlayer player = play(w, 0x7fffffff, "name=Ann");
		TextDrawable text = (TextDrawable) player.currentScene.children[0];
		StyledTextElement lines = (StyledTextElement) player.currentScene.children[1];
		for (int x = 10; x <= 100; x += 30)
			press(x);
		waitFor(() -> "you won".equals(text.text) && lines.texts.length == 2 && "Ann".equals(lines.texts[0])
				&& lines.style.style == 1 && text.font.isItalic());
	}

	@Test
	public void stateActionsChangeImagesFlagsQualityAndRestartEffects() throws Exception {
		DesignWriter.png(file("a.png"), Color.red);
		DesignWriter.png(file("b.png"), Color.green);
		DesignWriter w = scene(113, 9);
		int i = w.image(10, 10, 64, 64, "a.png", 0);
		int m = w.begin(1115, 6, 1);
		w.timed(m, 0, 200, 0, 300).rectFields(10, 100, 50, 50, Color.blue);
		button(w, 10, i, ActionCommand.SET_IMAGE, d -> d.str("b.png"));
		button(w, 40, i, ActionCommand.SET_VISIBLE, d -> d.b(1));
		button(w, 70, i, ActionCommand.SET_FLAG_ON, NONE);
		button(w, 100, i, ActionCommand.SET_QUALITY, d -> d.b(1));
		// RESET_SCENE on m restarts its move to x 200, so x drops below 200 and climbs back.
		button(w, 130, m, ActionCommand.RESET_SCENE, d -> d.i(0));
		button(w, 160, i, ActionCommand.SET_FLAG_OFF, NONE);
		button(w, 190, i, ActionCommand.PLAY_FROM, d -> d.s(0));
		AnimationPlayer player = play(w, 0x7fffffff);
		ImageElement image = (ImageElement) player.currentScene.children[0];
		BaseElement moved = player.currentScene.children[1];
		waitFor(() -> pixel(12, 12).equals(Color.red) && moved.x == 200);
		for (int x = 10; x <= 130; x += 30)
			press(x);
		waitFor(() -> pixel(12, 12).equals(Color.green) && moved.x < 200);
		// After the first five presses the image is scaled and flagged and skipBackground is set.
		assertTrue(image.scaled && image.flag && player.skipBackground);
		waitFor(() -> moved.x == 200);
		press(160);
		// Flag off leaves the finished move at 200; PLAY_FROM then starts it again.
		waitFor(() -> !image.flag && moved.x == 200);
		press(190);
		waitFor(() -> moved.x < 200);
	}

	@Test
	public void sceneActionsMoveBetweenScenesAndOpenPages() throws Exception {
		DesignWriter w = new DesignWriter(113);
		w.project(0, 3);
		for (int i = 0; i < 3; i++) {
			w.scene();
			w.s(0);
			w.endScene(0x7fffffff, 50, Color.white, 0, 0);
			w.nil();
		}
		w.nil();
		// After the null ticker comes this element, whose count of 7 is followed by the seven
		// buttons; node -1 makes each act on itself.
		w.begin(1122);
		w.s(0).base(0, 0, 0, 0).s(7);
		button(w, 10, -1, ActionCommand.GOTO_FRAME, d -> d.s(2));
		button(w, 40, -1, ActionCommand.NEXT_FRAME, NONE);
		button(w, 70, -1, ActionCommand.PREV_FRAME, NONE);
		button(w, 100, -1, ActionCommand.REPLAY_SCENE, NONE);
		button(w, 130, -1, ActionCommand.GO_URL, d -> d.str("page.html"));
		button(w, 160, -1, ActionCommand.GO_URL_TARGET, d -> d.str("other.html").str("_blank"));
		button(w, 190, -1, ActionCommand.GO_URL, d -> d.str("nosuch://x"));
		w.i(0);
		AnimationPlayer player = open(w.finish(true));
		waitFor(() -> player.currentScene != null);
		// Goto 2, next wraps from 2 to 0, next gives 1, previous 0, and previous wraps from 0 to
		// 2.
		int[] presses = { 10, 40, 40, 70, 70 }, scenes = { 2, 0, 1, 0, 2 };
		for (int i = 0; i < presses.length; i++) {
			int scene = scenes[i];
			press(presses[i]);
			waitFor(() -> player.currentIndex == scene);
		}
		long started = player.startTime;
		press(100);
		// Replay keeps scene 2 and takes a new start time.
		waitFor(() -> player.startTime != started && player.currentIndex == 2);
		// The bad protocol prints a MalformedURLException, page.html opens once from the test
		// folder, and other.html opens in _blank.
		press(190);
		press(130);
		press(160);
		waitFor(() -> printed().contains("other.html in _blank"));
		assertTrue(printed().contains("MalformedURLException: unknown protocol: nosuch"));
		String page = "showDocument: " + file("page.html").toURI().toURL();
		assertTrue(printed().contains(page));
		assertEquals("the page opens once", printed().indexOf(page), printed().lastIndexOf(page));
		// Next from the last scene wraps to 0.
		press(40);
		waitFor(() -> player.currentIndex == 0);
	}

	@Test
	public void frameActionsPickFramesModesAndAnotherAnimation() throws Exception {
		Color[] colors = { Color.red, Color.green, Color.blue, Color.yellow };
		for (int i = 0; i < 3; i++) {
			DesignWriter.png(file("f" + i + ".png"), colors[i]);
			DesignWriter.png(file("g" + i + ".png"), colors[3]);
		}
		DesignWriter w = scene(113, 6);
		int a = w.begin(1157);
		w.s(0).base(10, 10, 64, 64).b(0).str("f").i(3).str("png").b(0).i(100).b(0);
		button(w, 10, a, ActionCommand.SET_SOUND_FRAME, d -> d.b(2));
		button(w, 40, a, ActionCommand.ADVANCE_SOUND, d -> d.b(1));
		button(w, 70, a, ActionCommand.PLAY_SOUND, d -> d.b(1));
		button(w, 100, a, ActionCommand.STOP_ANIMATION, d -> d.b(0));
		button(w, 130, a, ActionCommand.SET_ANIMATION, d -> d.str("g"));
		AnimationPlayer player = play(w, 0x7fffffff);
		AnimatedElement2 frames = (AnimatedElement2) player.currentScene.children[0];
		waitFor(() -> pixel(12, 12).equals(Color.red));
		press(10);
		waitFor(() -> pixel(12, 12).equals(Color.blue));
		// Advancing by 1 from frame 2 of three wraps to frame 0.
		press(40);
		waitFor(() -> frames.currentFrame == 0);
		press(70);
		waitFor(() -> frames.currentFrame == 2);
		// After the stop button the frame must not change for 300 ms.
		press(100);
		int stopped = frames.currentFrame;
		Thread.sleep(300);
		assertEquals(stopped, frames.currentFrame);
		// Switches to g0 to g2, all yellow, then plays them; a stop and start of the applet must
		// keep them.
		press(130);
		press(70);
		waitFor(() -> pixel(12, 12).equals(Color.yellow));
		host.applet.stop();
		host.applet.start();
		Thread.sleep(300);
		assertEquals("the frames stay switched after a pause", Color.yellow, pixel(12, 12));
	}
}
