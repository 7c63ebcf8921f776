/*
 * Checks loading: a design with two images plays only once all its bytes and images are in, each
 * load error shows its code and asks for help once, a 200-character string and an EVENT_SEVEN
 * event list load, a licensed product code fails, and a design served over HTTP with a wrong
 * checksum still plays, with a scrolling ticker.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Event;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class LoadingTest extends PlayerCase {
	@Test
	public void playbackStartsWithTheMediaInAndTheBarsFull() throws Exception {
		DesignWriter.png(file("a.png"), Color.black);
		DesignWriter.png(file("b.png"), Color.black);
		DesignWriter w = new DesignWriter(113);
		w.project(0, 2);
		for (String name : new String[] { "a.png", "b.png" }) {
			w.scene();
			w.s(1);
			w.image(0, 0, 64, 64, name, 1);
			w.endScene(1000, 50, Color.white, 0, 0);
			w.nil();
		}
		w.nil().nil();
		byte[] design = w.finish(true);
		AnimationPlayer player = open(design);
		waitFor(() -> player.currentScene != null);
		// totalSize is the file's length and loadedProgress has reached it, with both images
		// counted and none pending.
		assertEquals(design.length, player.totalSize);
		assertEquals(player.totalSize, player.loadedProgress);
		assertEquals(2, player.imageCount);
		assertEquals(0, player.pendingMedia);
		assertNull("a local design plays without the ticker", player.project.ticker);
	}

	private void assertHelpOnce(AnimationPlayer player, int code) throws Exception {
		waitFor(() -> player.loadState == code);
		waitFor(() -> printed().contains("error=" + code));
		// The sleep lets more paints of the error screen happen, so matching first and last index
		// show one help request.
		Thread.sleep(300);
		assertEquals(printed(), printed().indexOf("error="), printed().lastIndexOf("error="));
		host.close();
		host = null;
	}

	@Test
	public void loadErrorsShowTheirCodeAndOpenHelpOnce() throws Exception {
		// Codes expected: -1 missing file, -2 no header marker, -3 version 49, -4 version 114, -10
		// images that fail, and -5 below.
		assertHelpOnce(openFile("/nonexistent/missing.afx"), -1);
		assertHelpOnce(open(redRect(new DesignWriter(113, 1, false)).finish(true)), -2);
		assertHelpOnce(open(new DesignWriter(49).finish(true)), -3);
		assertHelpOnce(open(new DesignWriter(114).finish(true)), -4);
		DesignWriter w = scene(113, 2);
		w.image(0, 0, 64, 64, "missing.png", 0);
		w.image(0, 0, 64, 64, "gone.png", 0);
		w.endScene(1000, 50, Color.white, 0, 0);
		w.nil().nil().nil();
		AnimationPlayer player = open(w.finish(true));
		waitFor(() -> player.errorMessages.size() == 2);
		assertTrue(player.errorMessages.contains("Error loading image: missing.png"));
		assertTrue(player.errorMessages.contains("Error loading image: gone.png"));
		assertHelpOnce(player, -10);
		open(redRect(new DesignWriter(113)).finish(true));
		// This applet sits in no Frame, so painting it must report error -5.
		anFXApplet unshown = new anFXApplet();
		unshown.setStub(host);
		unshown.init();
		unshown.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertTrue("in no window there is no screen buffer", printed().contains("error=-5"));
	}

	@Test
	public void longStringsAndEveryEventListLoad() throws Exception {
		DesignWriter w = scene(113, 2);
		// str writes the length 200 as the single byte 0xC8, so getting 200 back needs that byte
		// taken as unsigned.
		w.text(10, 10, 380, 200, Color.black, 14, "x".repeat(200));
		w.begin(1115, EventHost.EVENT_SEVEN, 0);
		w.rectFields(20, 150, 100, 60, Color.red);
		AnimationPlayer player = play(w, 100000);
		assertEquals(200, ((TextDrawable) player.currentScene.children[0]).text.length());
	}

	@Test
	public void licensedProductCodesFailToHelp() throws Exception {
		open(redRect(new DesignWriter(113, 519297, true)).finish(true));
		waitFor(() -> printed().contains("product=519297&error=-999"));
	}

	@Test
	public void aServedDesignWithAWrongChecksumPlaysWithTheTicker() throws Exception {
		// Version 112 with a checksum one off, served from a local server on a free port.
		byte[] design = redRect(new DesignWriter(112)).finish(false);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, design.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(design);
			}
		});
		server.start();
		try {
			AnimationPlayer player = openFile("http://127.0.0.1:" + server.getAddress().getPort() + "/test.afx");
			waitFor(() -> player.currentScene != null);
			Group ticker = player.project.ticker;
			// The ticker's second child marks the band: ten pixels down is black and twenty down
			// is red at the right edge.
			int band = ticker.children[1].y;
			waitFor(() -> pixel(390, band + 10).equals(Color.black) && pixel(390, band + 20).equals(Color.red));
			BaseElement text = ticker.children[2];
			int startX = text.x;
			waitFor(() -> text.x < startX);
			// Putting the scrolling text one pixel short of leaving the left edge makes the ticker
			// swap in a new text child that starts right of x 300.
			text.x = (short) (-text.width + 1);
			waitFor(() -> ticker.children[2] != text);
			assertTrue(ticker.children[2].x > 300);
			// A press in the band opens a page in the _top frame.
			mouse(Event.MOUSE_DOWN, 100, band + 5);
			waitFor(() -> printed().contains("showDocument: http://www.vendor.example in _top"));
		} finally {
			server.stop(0);
		}
	}
}
