import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class LifeCycleTest extends PlayerCase {
	@Test(timeout = 20000)
	public void stopPausesStartResumesAndCloseEndsTheThread() throws Exception {
		DesignWriter w = new DesignWriter(113);
		w.project(0, 1);
		w.scene();
		w.s(1);
		w.rect(20, 20, 100, 60, Color.red);
		w.endScene(0x7fffffff, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		AnimationPlayer player = open(w.finish(true));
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
		Thread closer = new Thread(closing::close);
		closer.setDaemon(true);
		closer.start();
		closer.join(5000);
		assertFalse("closing hangs", closer.isAlive());
	}
}
