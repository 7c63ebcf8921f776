import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;

public class ArcElement extends FilledShape
	{
	protected byte unusedFlag;
	protected short angle=180,
		sa,angleOffset;

 public void initialize()
 	{
	super.initialize();

	// Sweep in tenths of a degree, e.g. 180 becomes 1800; paint divides by 10 again.
	sa=(short)(angle*10);
 	}
	
	public short getProperty(byte ftpn)
		{
		short rsi=0;
		
		switch (ftpn)
			{
			// Property 8 exposes the sweep so effects can animate it.
			case 8:
				
				rsi=sa;
				break;

			default:
				rsi=super.getProperty(ftpn);
				break;
			}
		
			return rsi;
		}

	public void setFillColor(Color cv) {fillColor=cv;}

	public void setProperty(byte ftpn, short rsi)
		{
		switch (ftpn)
			{
			case 8:
				sa=rsi;
				break;

			default: super.setProperty(ftpn,rsi); break;
			}
		
		
		}

	public ArcElement(Color fd,short x,short y,short wd,short hc)
		{
		}



	public Object read(TrackingDataReader od) throws IOException
		{
		super.read(od);

		// Files before 51 carry no arc data and get a full circle; a stroke byte is read only for
		// 51..98, an angle offset only before 80.
		if (od.version>=51)
		{
		if (od.version>=99) {}
			else readStroke(od);

		if (od.version<80)
		{
			angleOffset=od.readShortTracked();
		}
		
		
		angle=od.readShortTracked();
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
		
		int xt=originX();int yt=originY();

		int i2=(baseAngle/10)+angleOffset;
		int i3=sa/10;

		if (shadowPercent>0)
			{
				// Shadow offset is a percentage of height, e.g. height 50 at 10 gives 5 px.
				int hs=((height*shadowPercent)/100);
				Color prev=canvas.getColor();
				applyColor(canvas,Color.gray);
			if (fillSource!=null)	canvas.fillArc(xt+hs,yt+hs,width,height,i2,i3);

			if (strokeStyle!=null)
			{
				short si=strokeStyle.getDuration();
				for (int z=0;z<si;z++)
				canvas.drawArc(xt+hs+z,yt+hs+z,width-(z*2),height-(z*2),i2,i3);


			}
				canvas.setColor(prev);
			}


		boolean single=hasSingleStyle();
		
		Color prev=canvas.getColor();
		applyColor(canvas,fillColor);

		

			{
			if (fillSource!=null)
			{
			if (!single) canvas.setColor(fillSource.getColor());
			
			canvas.fillArc(xt,yt,width,height,i2,i3);
			}

			if (strokeStyle!=null)
			{
			if (!single) canvas.setColor(strokeStyle.getColor());
			
	
			// Stroke is drawn as concentric arcs one pixel further inward per step, using
			// getDuration as thickness.
			short si=strokeStyle.getDuration();
			for (int z=0;z<si;z++)
			canvas.drawArc(xt+z,yt+z,width-(z*2),height-(z*2),i2,i3);
			}
			}
		canvas.setColor(prev);
		}
	}
