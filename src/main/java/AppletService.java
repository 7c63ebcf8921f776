import java.awt.Event;
import java.awt.Graphics;

/**
 * What the applet hands on to the player that it starts.
 */
public interface AppletService {
	public void setApplet(anFXApplet applet);

	public void init();

	public void start();

	public void stop();

	public void destroy();

	public void paint(Graphics g);

	public boolean handleEvent(Event evt);
}
