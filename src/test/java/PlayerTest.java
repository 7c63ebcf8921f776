/*
 * Opens a design of one endless scene holding a red rectangle, then waits until scene 0 has played
 * 200 ms and the screen shows red inside, white outside.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class PlayerTest extends PlayerCase {
	@Test
	public void playsTheFirstSceneOfADesign() throws Exception {
		AnimationPlayer player = open(redRect(new DesignWriter(113)).finish(true));
		waitFor(() -> player.currentScene != null && player.currentScene == player.project.scenes[0] && player.currentTime > 200);
		waitFor(() -> pixel(50, 50).equals(Color.red) && pixel(200, 200).equals(Color.white));
	}
}
