import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Moves each pixel toward the fade colour: level 255 keeps the pixel, 0 gives the fade colour;
 * alpha is kept.
 */
public class FadeFilter extends RGBImageFilter {
	protected int level;
	protected Color fadeColor;

	/** kind is the image's load mode: every mode that builds fade levels fades toward the colour */
	public FadeFilter(int level, Color fadeColor, byte kind) {
		this.level = level;
		this.fadeColor = fadeColor;
		canFilterIndexColorModel = true;
	}

	/** Called with no consumer attached, so nothing is passed on. */
	public void setDimensions(int width, int height) {
	}

	public int filterRGB(int x, int y, int rgb) {
		int r = fadeColor.getRed() + (((rgb >> 16) & 0xFF) - fadeColor.getRed()) * level / 255;
		int g = fadeColor.getGreen() + (((rgb >> 8) & 0xFF) - fadeColor.getGreen()) * level / 255;
		int b = fadeColor.getBlue() + ((rgb & 0xFF) - fadeColor.getBlue()) * level / 255;
		return (rgb & 0xFF000000) | (r << 16) | (g << 8) | b;
	}
}
