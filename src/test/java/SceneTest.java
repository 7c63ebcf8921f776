/*
 * Writes small designs with DesignWriter, opens them in the host window and polls the player's
 * fields to check which scenes start and in what order, how end actions pick the next scene, how
 * transitions depend on the CPU budget, and that background and ticker effects are drawn each
 * frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SceneTest extends PlayerCase {
	/** The scene indices played, one a start of a scene, until none starts for a second. */
	private List<Integer> plays(AnimationPlayer player, List<Long> lengths) throws Exception {
		List<Integer> plays = new ArrayList<Integer>();
		// start is the last start time seen, 0 before any, so the first start adds no length; idle
		// resets at each start, so the loop ends a second after the last one or at 12 plays.
		long start = 0, idle = System.currentTimeMillis();
		while (System.currentTimeMillis() - idle < 1000 && plays.size() < 12) {
			// A changed startTime counts as a new play even on the same index, which is how a
			// repeat shows up.
			if (player.currentScene != null && player.startTime != start) {
				if (start != 0)
					lengths.add(player.startTime - start);
				start = player.startTime;
				plays.add(player.currentIndex);
				idle = System.currentTimeMillis();
			}
			Thread.sleep(5);
		}
		return plays;
	}

	/** Scenes of 150 ms with 50 ms frames, each ending with the action that actions[i] writes. */
	private AnimationPlayer open(int projectLoops, int[] repeats, int[][] actions, String url) throws Exception {
		DesignWriter w = new DesignWriter(113);
		w.project(projectLoops, repeats.length);
		for (int i = 0; i < repeats.length; i++) {
			int scene = w.scene();
			w.s(1);
			w.rect(0, 0, 10, 10, Color.gray);
			w.endScene(150, 50, Color.white, repeats[i], 0);
			// A single entry writes a bare action, GO_URL writes the url string, and any other row
			// writes its second entry as the argument.
			if (actions == null)
				w.nil();
			else if (actions[i].length == 1)
				w.action(scene, actions[i][0]);
			else if (actions[i][0] == ActionCommand.GO_URL)
				w.action(scene, ActionCommand.GO_URL).str(url);
			else
				w.action(scene, actions[i][0]).s(actions[i][1]);
		}
		w.nil().nil();
		return open(w.finish(true));
	}

	@Test
	public void scenesRepeatByTheirCountAndTheProjectLoopsByItsOwn() throws Exception {
		// Two scenes played twice each, with the project run twice, give eight plays, after which
		// the player stays on scene 1.
		AnimationPlayer player = open(2, new int[] { 2, 2 }, null, null);
		List<Long> lengths = new ArrayList<Long>();
		assertEquals(List.of(0, 0, 1, 1, 0, 0, 1, 1), plays(player, lengths));
		assertEquals(50, player.frameInterval);
		// Each gap is one 150 ms scene, allowed from 140 to under 400 ms.
		for (long length : lengths)
			assertTrue("played " + length + " ms", length >= 140 && length < 400);
		assertEquals(1, player.currentIndex);
	}

	@Test
	public void endActionsChangeScenesFirst() throws Exception {
		int[][] actions = { { ActionCommand.PREV_FRAME }, { ActionCommand.GO_URL, 0 }, { ActionCommand.GOTO_FRAME, 1 } };
		AnimationPlayer player = open(0, new int[] { 0, 0, 0 }, actions, "http://127.0.0.1/next.html");
		// PREV_FRAME from scene 0 leads to scene 2, GOTO_FRAME 1 to scene 1, and its GO_URL goes
		// to the host with no scene after it.
		assertEquals(List.of(0, 2, 1), plays(player, new ArrayList<Long>()));
		assertTrue(printed().contains("showDocument: http://127.0.0.1/next.html"));
		host.close();
		actions = new int[][] { { ActionCommand.NEXT_FRAME }, { ActionCommand.REPLAY_SCENE } };
		player = open(0, new int[] { 1, 1 }, actions, null);
		// REPLAY_SCENE keeps restarting scene 1, so only the first five plays are checked.
		assertEquals(List.of(0, 1, 1, 1, 1), plays(player, new ArrayList<Long>()).subList(0, 5));
	}

	@Test
	public void transitionsWipeAndSlideAboveTheBudgetAndCutBelowIt() throws Exception {
		DesignWriter w = new DesignWriter(113);
		w.project(0, 2);
		w.scene();
		w.s(0);
		w.endScene(1000, 50, Color.white, 1, 2, Color.blue);
		w.nil();
		w.scene();
		w.s(0);
		w.endScene(1000, 50, Color.white, 0, 9, Color.blue);
		w.nil().nil().nil();
		byte[] design = w.finish(true);
		AnimationPlayer player = open(design);
		// With a high budget, scene 0 shows blue then white at 300,150, and scene 1 slides in from
		// left of -100 to 0.
		host.applet.cpuBudget = 500000;
		waitFor(() -> player.currentIndex == 0 && pixel(300, 150).equals(Color.blue));
		waitFor(() -> player.currentIndex == 0 && pixel(300, 150).equals(Color.white));
		TransitionScene slide = player.project.scenes[1];
		waitFor(() -> player.currentScene == slide && slide.x < -100);
		waitFor(() -> player.currentScene == slide && slide.x == 0);
		host.close();
		AnimationPlayer cut = open(design);
		// With no budget the same design starts with no outgoing or incoming scene, a cut.
		host.applet.cpuBudget = 0;
		waitFor(() -> cut.currentScene != null);
		assertNull(cut.currentScene.outgoing);
		assertNull(cut.currentScene.incoming);
	}

	@Test
	public void backgroundAndTickerEffectsRunAndAreDrawnEachFrame() throws Exception {
		DesignWriter w = scene(113, 1);
		w.rect(100, 100, 50, 50, Color.red);
		w.endScene(0x7fffffff, 50, Color.white, 0, 0);
		w.nil();
		// The two effects stand where other designs write their last two nils; each moves one 50
		// by 50 rectangle to x 300, at y 0 or 200.
		for (Color c : new Color[] { Color.blue, Color.green }) {
			w.begin(1122);
			w.s(0).base(0, 0, 0, 0).s(1);
			int r = w.begin(1115, 6, 1);
			w.timed(r, 0, 300, 0, 300).rectFields(0, c == Color.blue ? 0 : 200, 50, 50, c);
			w.i(0);
		}
		AnimationPlayer player = open(w.finish(true));
		waitFor(() -> player.currentScene != null && player.project.ticker.children[0].x == 300
				&& player.project.background.children[0].x == 300);
		waitFor(() -> pixel(320, 20).equals(Color.blue) && pixel(320, 220).equals(Color.green)
						&& pixel(120, 120).equals(Color.red));
	}
}
