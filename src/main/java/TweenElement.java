import java.awt.Rectangle;
import java.io.IOException;

public class TweenElement extends FrameElement
{
	// 由开始时间、持续时间和源矩形创建
	public TweenElement( BaseElement node, int beginTime, int flyTime, Rectangle source, FrameElement firstKey)
	{
		super( node, beginTime, flyTime, source.x, source.y, source.width, source.height, firstKey);
	}
	
	// 设置动画中的绘制属性
	public void apply(int type)
	{
		node.x = interpolate( screenX, boundLeft, type, flags, cycle);
		node.y = interpolate( screenY, boundTop, type, flags2, opacity);
		node.width = interpolate( screenWidth, boundRight, type, flags, cycle);
		node.height = interpolate( screenHeight, boundBottom, type, flags2, opacity);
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
