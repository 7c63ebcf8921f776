import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class PlayerTest extends PlayerCase {
	@Test
	public void playsTheFirstSceneOfADesign() throws Exception {
		DesignWriter w = new DesignWriter(113);
		w.project(0, 1);
		w.scene();
		w.s(1);
		w.rect(20, 20, 100, 60, Color.red);
		w.endScene(0x7fffffff, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		AnimationPlayer player = open(w.finish(true));
		waitFor(() -> player.currentScene != null && player.currentScene == player.project.scenes[0] && player.currentTime > 200);
		waitFor(() -> {
			try {
				return pixel(50, 50).equals(Color.red) && pixel(200, 200).equals(Color.white);
			} catch (Exception e) {
				return false;
			}
		});
	}
}
