/*
 * A frame element whose apply moves and resizes its node by interpolating from the start rectangle
 * to the end rectangle. x and width use flags and cycle; y and height use verticalFlags and
 * verticalCycle.
 */
import java.awt.Rectangle;
import java.io.IOException;

public class TweenElement extends FrameElement
{
	// 由开始时间、结束时间和目标矩形创建
	public TweenElement( BaseElement node, int time, int endTime, Rectangle target, FrameElement parent)
	{
		super( node, time, endTime, target.x, target.y, target.width, target.height, parent);
	}
	
	// 设置动画中的绘制属性
	public void apply(int elapsed)
	{
		node.x = interpolate( startX, endX, elapsed, flags, cycle);
		node.y = interpolate( startY, endY, elapsed, verticalFlags, verticalCycle);
		node.width = interpolate( startWidth, endWidth, elapsed, flags, cycle);
		node.height = interpolate( startHeight, endHeight, elapsed, verticalFlags, verticalCycle);
	}

	public Object read( TrackingDataReader file)
		throws IOException
	{
		super.read(file);
		return this;
	}

	public TweenElement() {
	}
}
