/*
 * Draws an elliptical arc with an optional drop shadow, a fill and a stroke of nested one-pixel
 * arcs. The arc's extent is kept in tenths of a degree as sweep, which property 8 reads and writes
 * for animation. read fills angle and angleOffset according to the data version.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

public class ArcElement extends FilledShape
	{
	protected byte unusedFlag;
	protected short angle=180,
		sweep,angleOffset;

 public void initialize()
 	{
	super.initialize();

	// sweep is in tenths of a degree: angle 180 gives 1800, and paint divides it back to 180.
	sweep=(short)(angle*10);
 	}
	
	/**
	 * Id 8 maps to sweep; every other id goes to the superclass.
	 */
	public short getProperty(byte id)
		{
		short value=0;
		
		switch (id)
			{
			case 8:
				
				value=sweep;
				break;

			default:
				value=super.getProperty(id);
				break;
			}
		
			return value;
		}

	public void setFillColor(Color color) {fillColor=color;}

	public void setProperty(byte id, short value)
		{
		switch (id)
			{
			case 8:
				sweep=value;
				break;

			default: super.setProperty(id,value); break;
			}
		
		
		}

	public ArcElement(Color color,short x,short y,short w,short h)
		{
		}



	public Object read(TrackingDataReader r) throws IOException
		{
		super.read(r);

		// Data before version 51 has no angle, so the arc is a full 360 degrees.
		if (r.version>=51)
		{
		// From version 99 the stroke comes from FilledShape.read; older data stores a stroke width
		// here.
		if (r.version>=99) {}
			else readStroke(r);

		// Only data before version 80 stores a start offset.
		if (r.version<80)
		{
			angleOffset=r.readShortTracked();
		}
		
		
		angle=r.readShortTracked();
	}		
		else angle=360;
		
		return this;
		}

	public ArcElement()
	{
	
	}

	public void paint(Graphics canvas)
	{
		
		if (visible==0) return;
		
		int x=originX();int y=originY();

		// baseAngle is also in tenths: 900 with offset 0 starts the arc at 90 degrees.
		int start=(baseAngle/10)+angleOffset;
		int arc=sweep/10;

		if (shadowPercent>0)
			{
				// The shadow is shifted by a share of the height: height 50 at 10% gives 5 px down
				// and right.
				int offset=((height*shadowPercent)/100);
				Color prev=canvas.getColor();
				applyColor(canvas,Color.gray);
			if (fillSource!=null)	canvas.fillArc(x+offset,y+offset,width,height,start,arc);

			if (strokeStyle!=null)
			{
				short si=strokeStyle.getWidth();
				for (int z=0;z<si;z++)
				canvas.drawArc(x+offset+z,y+offset+z,width-(z*2),height-(z*2),start,arc);


			}
				canvas.setColor(prev);
			}


		// A single-style shape paints in fillColor, which a ColorFadeElement can change; otherwise
		// fill and stroke each use their own colour.
		boolean single=hasSingleStyle();
		
		Color prev=canvas.getColor();
		applyColor(canvas,fillColor);

		

			{
			if (fillSource!=null)
			{
			if (!single) canvas.setColor(fillSource.getColor());
			
			canvas.fillArc(x,y,width,height,start,arc);
			}

			if (strokeStyle!=null)
			{
			if (!single) canvas.setColor(strokeStyle.getColor());
			
	
			// Stroke is drawn as concentric arcs one pixel further inward per step, using
			// getWidth as thickness.
			short si=strokeStyle.getWidth();
			for (int z=0;z<si;z++)
			canvas.drawArc(x+z,y+z,width-(z*2),height-(z*2),start,arc);
			}
			}
		canvas.setColor(prev);
		}
	}
