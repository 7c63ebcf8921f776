/*
 * Checks that stopping the applet freezes the player's clock and starting resumes it, that closing
 * the host ends the animation thread, and that closing still ends after a failed load.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LifeCycleTest extends PlayerCase {
	@Test(timeout = 20000)
	public void stopPausesStartResumesAndCloseEndsTheThread() throws Exception {
		AnimationPlayer player = open(redRect(new DesignWriter(113)).finish(true));
		waitFor(() -> player.currentTime > 100);
		host.applet.stop();
		assertTrue(player.paused);
		int stoppedAt = player.currentTime;
		Thread.sleep(300);
		assertEquals(stoppedAt, player.currentTime);
		host.applet.start();
		waitFor(() -> player.currentTime > stoppedAt);
		Thread thread = player.animationThread;
		host.close();
		host = null;
		assertFalse(thread.isAlive());
		assertEquals(null, player.animationThread);
	}

	@Test
	public void closesAfterALoadError() throws Exception {
		AnimationPlayer player = openFile("/nonexistent/missing.afx");
		waitFor(() -> player.loadState == -1);
		AppletHost closing = host;
		host = null;
		// Closing runs on a daemon thread joined for at most 5 s, so a hang fails the test instead
		// of blocking it.
		Thread closer = new Thread(closing::close);
		closer.setDaemon(true);
		closer.start();
		closer.join(5000);
		assertFalse("closing hangs", closer.isAlive());
	}
}
