/*
 * Stand-in for the host that loads an applet (a browser plug-in or an applet viewer), which this
 * JDK no longer has: a window holding anFXApplet, the applet's stub and its context, and no more.
 *
 * java AppletHost DESIGN [name=value ...]
 * DESIGN is a design file's path or URL: afxfile is its name, the code base its folder and the
 * document base the design itself. width and height (default 400 by 300) size the applet; every
 * other name=value is an applet parameter.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppletHost extends Frame implements AppletStub, AppletContext {
	public final anFXApplet applet = new anFXApplet();
	private final URL documentBase, codeBase;
	private final Map<String, String> parameters = new HashMap<String, String>();

	public AppletHost(String design, String... nameValues) throws Exception {
		super("anFXApplet");
		documentBase = design.contains(":/") ? new URL(design) : new File(design).getAbsoluteFile().toURI().toURL();
		codeBase = new URL(documentBase, ".");
		String path = documentBase.getPath();
		parameters.put("afxfile", path.substring(path.lastIndexOf('/') + 1));
		parameters.put("width", "400");
		parameters.put("height", "300");
		for (String nameValue : nameValues) {
			int eq = nameValue.indexOf('=');
			parameters.put(nameValue.substring(0, eq).toLowerCase(), nameValue.substring(eq + 1));
		}
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(Integer.parseInt(getParameter("width")), Integer.parseInt(getParameter("height"))));
		add(applet);
		pack();
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
				System.exit(0);
			}

			public void windowIconified(WindowEvent e) {
				applet.stop();
			}

			public void windowDeiconified(WindowEvent e) {
				applet.start();
			}
		});
		applet.init();
		setVisible(true);
		applet.start();
	}

	/** What a viewer does when its window closes: stop, destroy, and the window goes. */
	public void close() {
		applet.stop();
		applet.destroy();
		dispose();
	}

	public static void main(String[] args) throws Exception {
		String[] nameValues = new String[args.length - 1];
		System.arraycopy(args, 1, nameValues, 0, nameValues.length);
		new AppletHost(args[0], nameValues);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return documentBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return parameters.get(name.toLowerCase());
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
	}

	public AudioClip getAudioClip(URL url) {
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.<Applet>singletonList(applet));
	}

	public void showDocument(URL url) {
		System.out.println("showDocument: " + url);
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument: " + url + " in " + target);
	}

	public void showStatus(String status) {
		System.out.println("showStatus: " + status);
	}

	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return Collections.<String>emptyIterator();
	}
}
