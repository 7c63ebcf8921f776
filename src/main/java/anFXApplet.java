import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.net.URL;

/**
 * The applet that a page loads: it measures the machine, then hands its life cycle, painting and
 * mouse events to the AnimationPlayer that plays the design named by the afxfile parameter.
 */
public class anFXApplet extends Applet
	{
	/** No key exists, so this stays false. */
	public static boolean licensed=false;
	/** Image paths in designs use backslashes where this is set. */
	public static boolean convertPaths=false;

	public short appletWidth,appletHeight,width,height;
	public Color backgroundColor=Color.white,foregroundColor=Color.black,fadeColor=Color.white;
	public int productCode;
	/** loop rounds the machine runs in 50 ms; transitions need 500000 */
	public int cpuBudget;
	public Frame frame;

	protected AppletService player;
	protected boolean helpShown=false;

	public void init()
	{
		appletWidth=width=(short)getSize().width;
		appletHeight=height=(short)getSize().height;

		long end=System.currentTimeMillis()+50;
		for (cpuBudget=0;System.currentTimeMillis()<end;cpuBudget++) {}

		Component c=this;
		while (c!=null && !(c instanceof Frame)) c=c.getParent();
		frame=(Frame)c;

		player=new AnimationPlayer();
		player.setApplet(this);
		player.init();
	}

	public void start() {player.start();}

	public void stop() {player.stop();}

	public void destroy() {player.destroy();}

	public void paint(Graphics g) {player.paint(g);}

	/** The player draws every pixel, so the background is not cleared first. */
	public void update(Graphics g) {paint(g);}

	public boolean handleEvent(Event evt) {return player.handleEvent(evt);}

	/**
	 * Opens the help page for this error once, however often the error screen is painted.
	 */
	public void showHelp(int product,int code)
	{
		if (helpShown) return;
		helpShown=true;
		try
		{
			getAppletContext().showDocument(new URL("http://www.vendor.example/help?product="+product+"&error="+code),"_blank");
		}
		catch (Exception e) {System.out.println("help: "+e.toString());}
	}
	}
