import java.awt.AWTException;
import java.awt.Color;
import java.awt.Event;
import java.awt.Point;
import java.awt.Robot;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * Opens written designs in the host stand-in, as a page would, and waits on what the player does.
 */
public abstract class PlayerCase {
	protected AppletHost host;
	protected File dir;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream console = System.out;

	/** A project of one endless scene holding a red rectangle at 20,20 of 100 by 60. */
	protected static DesignWriter redRect(DesignWriter w) {
		w.project(0, 1);
		w.scene();
		w.s(1);
		w.rect(20, 20, 100, 60, Color.red);
		w.endScene(0x7fffffff, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		return w;
	}

	/** A project of one scene, written up to its elements: the caller writes that many. */
	protected static DesignWriter scene(int version, int count) {
		DesignWriter w = new DesignWriter(version);
		w.project(0, 1);
		w.scene();
		w.s(count);
		return w;
	}

	/** Ends the scene that scene began with the given length, then plays it. */
	protected AnimationPlayer play(DesignWriter w, int length, String... parameters) throws Exception {
		w.endScene(length, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		AnimationPlayer player = open(w.finish(true), parameters);
		waitFor(() -> player.currentScene != null && player.currentTime > 100);
		return player;
	}

	/** What the player and the host have printed since the host opened. */
	protected String printed() {
		synchronized (printed) {
			return printed.toString();
		}
	}

	protected void mouse(int id, int x, int y) {
		host.applet.handleEvent(new Event(host.applet, 0, id, x, y, 0, 0));
	}

	/** A file of the folder that open puts the design in. */
	protected File file(String name) throws IOException {
		if (dir == null)
			dir = Files.createTempDirectory("design").toFile();
		return new File(dir, name);
	}

	protected AnimationPlayer open(byte[] design, String... parameters) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file("test.afx"))) {
			out.write(design);
		}
		return openFile(file("test.afx").getPath(), parameters);
	}

	protected AnimationPlayer openFile(String design, String... parameters) throws Exception {
		synchronized (printed) {
			printed.reset();
		}
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) throws IOException {
				console.write(b);
				synchronized (printed) {
					printed.write(b);
				}
			}
		}, true));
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
	protected Color pixel(int x, int y) {
		Point p = host.applet.getLocationOnScreen();
		try {
			return new Robot().getPixelColor(p.x + x, p.y + y);
		} catch (AWTException e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void closeHost() {
		if (host != null)
			host.close();
		System.setOut(console);
		if (dir != null) {
			for (File f : dir.listFiles())
				f.delete();
			dir.delete();
		}
	}
}
