/*
 * Fades a node's fill colour, channel by channel, from the colour it had when loadStart ran to an
 * end colour read from the data.
 */
import java.awt.Color;
import java.io.IOException;

public class ColorFadeElement extends TimedEffect
	{
	protected Color endColor;
	protected Color startColor;

	/**
	 * Must run before apply, which reads startColor.
	 */
	public void loadStart()
	{startColor=node.getColor();}

	public void readValues(TrackingDataReader r)
	{}

	public Object read(TrackingDataReader r) throws IOException
	{
		super.read(r);
		endColor=r.readColor();
		return this;
	}

	public void apply(int elapsed)
		{
		int sr,sg,sb,er,eg,eb;
		sr=startColor.getRed();sg=startColor.getGreen();sb=startColor.getBlue();
			
		er=endColor.getRed();eg=endColor.getGreen();eb=endColor.getBlue();
		
		// Red, green and blue are each interpolated with the same elapsed time, flags and cycle,
		// then set as the node's fill.
		short ir=interpolate((short)sr,(short)er,elapsed,flags,cycle);
		short ig=interpolate((short)sg,(short)eg,elapsed,flags,cycle);
		short ib=interpolate((short)sb,(short)eb,elapsed,flags,cycle);

		Color c=new Color(ir,ig,ib);node.setFillColor(c);
		}
	}
