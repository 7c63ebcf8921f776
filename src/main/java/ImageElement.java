import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;

public class ImageElement extends BaseElement {
	/** resolved image data */
	public ImageResource image;
	/** path of image file */
	public String sourceName;
	// 原始图片路径，converted
	protected String sourcePath;
	/** true if sourceName needs reloading */
	public boolean stale = false;
	// specifies how to load image
	protected byte loadMode;
	
	// loads a new image from the source list
	public void loadImage( String name) {
		image = owner.project.findOrAddResource( name, loadMode);
		stale = false;
	}
	
	// reloads images
	public void reload( boolean purging) {
	        if (purging)
		  image = owner.project.findOrAddResource( sourcePath, loadMode);
	}
	
	public void reset()
	{
		super.reset();
		// 检查图片source是否需要重加载
		if (sourceName != null && sourceName != sourcePath)
			stale = true;
		sourceName = sourcePath;
		scaled = storedScaled;
	}
	
	/** convert slashes and backslashes in the path 
	    to forward or back slashes */
	protected String convertSeparators( String path, boolean toForward) {
		if ( path.length() == 0)
			return null;
		
		String newPath = new String();
		for ( int i = 0; i < path.length(); i++) {
			char c = path.charAt( i);
			if ( c == '/' || c == '\\')
				if ( toForward)
					c = '/';
				else
					c = '\\';
			newPath = newPath + c;
		}
		
		return newPath;
	}
	
	public Object read( TrackingDataReader file) throws IOException
	{
		super.read(file);
		sourcePath = file.readString();
		if (anFXApplet.convertPaths)
			sourcePath = convertSeparators( sourcePath, false);
		storedScaled = (file.readByteTracked() != 0);
		if (file.version >= 57)  // load mode is in file, read it
			loadMode = file.readByteTracked();
		else
			if ((scaleHint != 0 && scaleHint != 10000))//缩放提示不为0或100%时需要预采样
				loadMode = 1;
			else
				loadMode = 0;
		return this;
	}
	
	public void draw( Graphics g)
	{
		if (image == null || stale) loadImage(sourceName);
		if (scale == 0) return;

		Image img;
		if (scale == 10000 || loadMode == 0)
		img = image.image;
		else img = image.getScaledImage(scale);
		
		if (img != null)
		{
			int x = originX();
			int y = originY();
			if(scaled)
				g.drawImage(img, x, y, width, height, owner.hostApplet);
			else 
				g.drawImage(img, x, y, owner.hostApplet);
		}
	}	
}
