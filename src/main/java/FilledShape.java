import java.awt.Color;
import java.io.IOException;

public abstract class FilledShape extends BaseElement
{
	// true when exactly one of fill and stroke is set
	public boolean hasSingleStyle()
		{
			int fi=0,si=0;
			if (fillSource!=null) fi=1;
			if (strokeStyle!=null) si=1;
			if ((fi==1 && si==0) || (fi==0&&si==1)) return true; else return false;

		}
	public ColorSource fillSource;
	public TimedStyle strokeStyle;

	/**
	 * A positive byte adds a stroke of that width in the current base color, read before the fill
	 * is dropped.
	 */
	public void readStroke(TrackingDataReader od)
		{
		byte bb=od.readByteTracked();
		if (bb>0)
			{
			strokeStyle= new ColorItem((short)bb,getBaseColor());
			fillSource=null;
			}
		}

	public FilledShape(Color fd,short x,short y,short wd,short hc)
		{
		super(x,y,wd,hc);

		fillSource=new ColorFill(fd);
		fillColor=fd;
		}

	/**
	 * The colour that single-style shapes paint with comes back from the fill or stroke.
	 */
	public void reset()
		{
		super.reset();
		fillColor=getBaseColor();
		}

	/**
	 * With neither fill nor stroke set, logs a trace and falls back to red.
	 */
	public Color getBaseColor()
		{
		if (fillSource!=null) return fillSource.getColor();

		else if (strokeStyle!=null) return strokeStyle.getColor();

			else
				{
				new Throwable().printStackTrace(System.out);
				System.out.println("E45: nlof");
				return new Color(0xFF0000);
				}
		}


	public Object read(TrackingDataReader p1) throws IOException
	{
		super.read(p1);
		// Version 100 and later read both styles as objects; older files hold one fill color.
		if (p1.version>=100)
			{
			fillSource=(ColorSource)p1.readObject();
			strokeStyle=(TimedStyle)p1.readObject();
			
			}
			else
			{	
			fillSource=new ColorFill(p1.readColor());
			strokeStyle=null;
			}
		fillColor=getBaseColor();
		return this;
	}

	public FilledShape()
	{
	
	}
}
