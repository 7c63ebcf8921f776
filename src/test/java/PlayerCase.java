import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Opens written designs in the host stand-in, as a page would, and waits on what the player does.
 */
public abstract class PlayerCase {
	protected AppletHost host;
	protected File dir;

	protected AnimationPlayer open(byte[] design, String... parameters) throws Exception {
		dir = Files.createTempDirectory("design").toFile();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "test.afx"))) {
			out.write(design);
		}
		return openFile(new File(dir, "test.afx").getPath(), parameters);
	}

	protected AnimationPlayer openFile(String design, String... parameters) throws Exception {
		host = new AppletHost(design, parameters);
		return (AnimationPlayer) host.applet.player;
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** The colour on screen at a point of the applet. */
	protected Color pixel(int x, int y) throws Exception {
		Point p = host.applet.getLocationOnScreen();
		return new Robot().getPixelColor(p.x + x, p.y + y);
	}

	@After
	public void closeHost() {
		if (host != null)
			host.close();
	}
}
