/*
 * Builds small designs with DesignWriter, plays them and checks drawn pixels and element fields.
 * It covers shapes, texts, images and frame animations drawn from their file fields, effects
 * started by event 6 that change properties and start over with the scene, and what
 * TimedEffect.interpolate returns for a table of flags and cycles. Where DesignWriter has no
 * helper, the element fields are written by hand in read order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class ElementTest extends PlayerCase {
	@Test
	public void shapesFillStrokeAndShadowAsTheFileSays() throws Exception {
		DesignWriter w = scene(113, 5);
		// Two 20s in place of rect's two zero bytes round the corners, so the pixel just inside
		// the top-left corner stays white while the middle is red.
		w.begin(1115);
		w.s(0).base(10, 10, 100, 60).fill(Color.red).b(20).b(20);
		// Type 1116 is what the effects test casts to ArcElement; with 90 after its fill, the
		// upper-right test point is blue and the lower-left one white.
		w.begin(1116);
		w.s(0).base(150, 10, 80, 80).fill(Color.blue).s(90);
		// Three coordinate pairs on a 0 to 10000 scale of the box, at its top-left, top-right and
		// bottom-left, so a point near the bottom-right stays white.
		w.begin(1108);
		w.s(0).base(250, 10, 100, 100).fill(Color.green).i(3).s(0).s(0).s(10000).s(0).s(0).s(10000).b(0);
		w.begin(1115);
		w.s(0).base(10, 100, 100, 60).nil().stroke(4, Color.black).b(0).b(0);
		w.begin(1115);
		// Shadow 10 puts grey just right of the box, which ends at x 250, so (253, 150) is grey;
		// the fill is written by hand with a stroke where fill writes a null.
		w.s(0).base(150, 120, 100, 60, 10000, 10).begin(5301);
		w.color(Color.yellow).stroke(2, Color.black).b(0).b(0);
		play(w, 100000);
		waitFor(() -> pixel(60, 40).equals(Color.red));
		assertEquals(Color.white, pixel(11, 11));
		assertEquals(Color.blue, pixel(210, 30));
		assertEquals(Color.white, pixel(170, 70));
		assertEquals(Color.green, pixel(260, 20));
		assertEquals(Color.white, pixel(340, 100));
		assertEquals(Color.black, pixel(11, 130));
		assertEquals(Color.white, pixel(60, 130));
		assertEquals(Color.yellow, pixel(200, 150));
		assertEquals(Color.black, pixel(151, 150));
		assertEquals(Color.gray, pixel(253, 150));
		host.close();
		// A version 98 file: rectFields writes a zero here for versions 51 to 98, and this rect
		// gives 3 instead, which leaves the left edge red and the middle white.
		w = scene(98, 2);
		w.begin(1115);
		w.s(0).base(10, 10, 100, 60).fill(Color.red).b(0).b(0).b(3);
		w.begin(1108);
		// Two pairs at half height: 5000 of 100 pixels below y 10 is row 60, which is blue while
		// row 70 stays white.
		w.s(0).base(150, 10, 100, 100).fill(Color.blue).i(2).s(0).s(5000).s(10000).s(5000).b(1);
		play(w, 100000);
		waitFor(() -> pixel(11, 40).equals(Color.red));
		assertEquals(Color.white, pixel(60, 40));
		assertEquals(Color.blue, pixel(200, 60));
		assertEquals(Color.white, pixel(200, 70));
	}

	@Test
	public void textsTakeTheirStyleAndTheirVariablesFromThePage() throws Exception {
		DesignWriter w = scene(113, 2);
		w.begin(1102);
		w.s(0).base(10, 10, 380, 40).fill(Color.red).str("SansSerif").b(1 | 128).i(24).str("{who=World} says hi").b(0);
		w.begin(5304);
		w.s(0).base(10, 100, 380, 100);
		w.text(0, 0, 0, 0, Color.blue, 18, "");
		w.s(2).str("Hello {name=nobody}").str("Bye {other=friend}");
		AnimationPlayer player = play(w, 100000, "name=Ann");
		TextDrawable text = (TextDrawable) player.currentScene.children[0];
		StyledTextElement lines = (StyledTextElement) player.currentScene.children[1];
		assertEquals("World says hi", text.text);
		assertEquals("Hello Ann", lines.texts[0]);
		assertEquals("Bye friend", lines.texts[1]);
		// The size 24 is scaled by 72/83 in integer arithmetic: 1728 / 83 gives 20.
		waitFor(() -> text.font.isBold() && text.font.getSize() == 24 * 72 / 83);
		waitFor(() -> {
			// run goes back to 0 for each row, so only an unbroken red run of more than 100 pixels
			// within one row passes.
			int run = 0;
			for (int y = 20; y < 50; y++, run = 0)
				for (int x = 10; x < 390; x++)
					if ((run = pixel(x, y).equals(Color.red) ? run + 1 : 0) > 100)
						return true;
			return false;
		});
		boolean blue = false;
		for (int y = 100; y < 150 && !blue; y++)
			blue = pixel(20, y).equals(Color.blue) || pixel(22, y).equals(Color.blue);
		assertTrue(blue);
	}

	@Test
	public void imagesDrawWholeFadedHiddenOrStretched() throws Exception {
		DesignWriter.png(file("a.png"), Color.black);
		DesignWriter w = scene(113, 4);
		w.image(10, 10, 64, 64, "a.png", 0);
		// Scale 5000 must give a red strictly between 0 and 255; scale 0 must leave its box white;
		// the scaled 64-pixel image must reach (135, 225) in its 128-pixel box.
		w.image(100, 10, 64, 64, 5000, "a.png", false, 1);
		w.image(200, 10, 64, 64, 0, "a.png", false, 1);
		w.image(10, 100, 128, 128, 10000, "a.png", true, 0);
		play(w, 100000);
		waitFor(() -> pixel(12, 12).equals(Color.black));
		Color faded = pixel(102, 12);
		assertTrue(faded.toString(), faded.getRed() > 0 && faded.getRed() < 255);
		assertEquals(Color.white, pixel(202, 12));
		assertEquals(Color.black, pixel(135, 225));
	}

	@Test
	public void frameAnimationsLoopOrPlayOnce() throws Exception {
		Color[] colors = { Color.red, Color.green, Color.blue };
		for (int i = 0; i < 3; i++)
			DesignWriter.png(file("f" + i + ".png"), colors[i]);
		DesignWriter w = scene(113, 2);
		for (int mode = 1; mode <= 2; mode++) {
			w.begin(1157);
			w.s(0).base(10 + mode * 100, 10, 64, 64).b(0).str("f").i(3).str("png").b(0).i(150).b(mode);
		}
		AnimationPlayer player = play(w, 100000);
		// Green, blue, red, then green again: the mode 1 animation wraps from its last frame to
		// its first.
		for (Color c : new Color[] { Color.green, Color.blue, Color.red, Color.green })
			waitFor(() -> pixel(112, 12).equals(c));
		AnimatedElement2 once = (AnimatedElement2) player.currentScene.children[1];
		// children[1] is the mode 2 animation, expected to stop with playMode 0 on frame 0.
		waitFor(() -> once.playMode == 0 && once.currentFrame == 0);
	}

	@Test
	public void effectsMoveFadeAndSizeAndStartAgainWithTheScene() throws Exception {
		DesignWriter w = scene(113, 4);
		// Event 6 is none of the mouse events 0 to 5; its two effects take x to 200 over 400 ms
		// and set the colour to blue.
		int r = w.begin(1115, 6, 2);
		w.timed(r, 0, 200, 0, 400);
		w.begin(1148);
		w.i(0).ref(r).i(400).b(0).color(Color.blue);
		w.rectFields(10, 10, 50, 50, Color.red);
		int t = w.begin(1115, 6, 1);
		w.begin(1110);
		w.i(0).ref(t).i(400).b(0).s(300).s(100).s(80).s(80).b(0);
		w.rectFields(10, 100, 50, 50, Color.red);
		int a = w.begin(1116, 6, 1);
		// Property 8 ends at 360 in the file and reads back as 3600, ten times that.
		w.timed(a, 8, 360, 0, 400).base(150, 150, 80, 80).fill(Color.green).s(90);
		int s = w.begin(5304, 6, 1);
		w.timed(s, 6, 150, 0, 400).base(10, 200, 300, 50);
		w.text(0, 0, 0, 0, Color.blue, 18, "");
		w.s(1).str("big");
		// With a scene length of 1000 ms the scene starts over, which the last wait sees as both
		// moved rects back below x 100.
		AnimationPlayer player = play(w, 1000);
		BaseElement moved = player.currentScene.children[0], sized = player.currentScene.children[1];
		ArcElement arc = (ArcElement) player.currentScene.children[2];
		BaseElement big = player.currentScene.children[3];
		waitFor(() -> moved.x == 200 && Color.blue.equals(moved.getColor()) && sized.x == 300 && sized.width == 80
				&& arc.getProperty((byte) 8) == 3600 && big.getProperty((byte) 6) == 150);
		waitFor(() -> pixel(220, 40).equals(Color.blue) && pixel(370, 170).equals(Color.red) && pixel(170, 210).equals(Color.green));
		waitFor(() -> moved.x < 100 && sized.x < 100);
	}

	@Test
	public void curvesAndCyclesShapeTheProgress() {
		TimedEffect effect = new TimedEffect(new BaseElement(), 0, 1000);
		// Flags 0 are linear: 250 of 1000 ms gives a quarter of 10000, 2500.
		short[][] cases = { // flags, cycle, elapsed, expected from 0 to 10000
				{ 0, 1000, 250, 2500 }, { 1, 1000, 500, 497 }, { 2, 1000, 500, 9503 }, { 3, 1000, 250, 0 },
				{ 4, 1000, 500, 10000 }, { 6, 1000, 500, 5000 }, { 8, 1000, 400, 0 }, { 8, 1000, 600, 10000 },
				{ 11, 1000, 500, 10000 }, { 13, 1000, 500, 2500 }, { -128, 200, 250, 2500 }, { 32, 1000, 500, 7500 } };
		for (short[] c : cases)
			assertEquals("flags " + c[0], c[3], effect.interpolate((short) 0, (short) 10000, c[2], (byte) c[0], c[1]));
		// Cycle -32568 with flags and elapsed time as in the cycle-200 case must not give that
		// case's 2500.
		assertNotEquals(2500, effect.interpolate((short) 0, (short) 10000, 250, (byte) -128, (short) -32568));
	}
}
