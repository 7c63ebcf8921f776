import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Writes design files as the player's read methods read them. Objects are written in the order of
 * the reads; begin returns the pool index that a later ref points back at.
 */
public class DesignWriter {
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final DataOutputStream out = new DataOutputStream(bytes);
	final int version;
	int next;

	/** The header up to the project object; a file without the marker when marker is false. */
	public DesignWriter(int version, int productCode, boolean marker) {
		this.version = version;
		i(marker ? 0xCAFEBEEF : 0x12345678).s(version).i(0);
		i(productCode).i(0).s(0);
	}

	public DesignWriter(int version) {
		this(version, 1, true);
	}

	DesignWriter i(int v) {
		try { out.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); }
		return this;
	}

	DesignWriter s(int v) {
		try { out.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); }
		return this;
	}

	DesignWriter b(int v) {
		try { out.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); }
		return this;
	}

	DesignWriter str(String text) {
		byte[] b = text.getBytes();
		b(b.length);
		try { out.write(b); } catch (IOException e) { throw new RuntimeException(e); }
		return this;
	}

	DesignWriter color(Color c) {
		return b(0).b(c.getBlue()).b(c.getGreen()).b(c.getRed());
	}

	int begin(int type) {
		b(1).s(type);
		return next++;
	}

	DesignWriter ref(int index) {
		return b(2).i(index);
	}

	DesignWriter nil() {
		return b(0);
	}

	/** BaseElement's fields after its event lists: geometry, scale, angle, shadow, jitter, visible. */
	DesignWriter base(int x, int y, int w, int h) {
		return base(x, y, w, h, 10000, 0);
	}

	DesignWriter base(int x, int y, int w, int h, int scale, int shadow) {
		return s(x).s(y).s(w).s(h).s(scale).s(0).b(shadow).b(0).b(1);
	}

	/** A ColorItem: a stroke of that width. */
	DesignWriter stroke(int width, Color c) {
		begin(5312);
		return s(width * 20).color(c);
	}

	/** FilledShape's fill and stroke. */
	DesignWriter fill(Color c) {
		if (version < 100)
			return color(c);
		begin(5301);
		color(c);
		return nil();
	}

	/** Starts an element whose event starts the effects that follow; then come its fields. */
	int begin(int type, int event, int effects) {
		int index = begin(type);
		s(1).b(event);
		begin(1134);
		s(effects);
		return index;
	}

	/** A TimedEffect that takes a property of node to end between two times. */
	DesignWriter timed(int node, int property, int end, int time, int endTime) {
		begin(1147);
		return i(time).ref(node).b(property).s(end).i(endTime).b(0);
	}

	/** An ActionCommand at time 0 on node: the caller writes what its kind reads. */
	DesignWriter action(int node, int kind) {
		begin(1132);
		return i(0).ref(node).b(kind);
	}

	/** A RoundRectShape with no events and square corners. */
	int rect(int x, int y, int w, int h, Color c) {
		int index = begin(1115);
		s(0).rectFields(x, y, w, h, c);
		return index;
	}

	DesignWriter rectFields(int x, int y, int w, int h, Color c) {
		base(x, y, w, h).fill(c).b(0).b(0);
		return version >= 51 && version < 99 ? b(0) : this;
	}

	/** A TextDrawable with no events, left-aligned. */
	int text(int x, int y, int w, int h, Color c, int size, String text) {
		int index = begin(1102);
		s(0).base(x, y, w, h).fill(c).str("SansSerif").b(0).i(size).str(text).b(-1);
		return index;
	}

	/** An ImageElement with no events, stretched to its box when scaled. */
	int image(int x, int y, int w, int h, String name, int loadMode) {
		return image(x, y, w, h, 10000, name, false, loadMode);
	}

	int image(int x, int y, int w, int h, int scale, String name, boolean scaled, int loadMode) {
		int index = begin(1107);
		s(0).base(x, y, w, h, scale, 0).str(name).b(scaled ? 1 : 0).b(loadMode);
		return index;
	}

	/** A 64 by 64 picture of one colour. */
	static void png(File file, Color c) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				img.setRGB(x, y, c.getRGB());
		ImageIO.write(img, "png", file);
	}

	/** A TransitionScene up to its children: the caller writes the count and them, then ends it. */
	int scene() {
		int index = begin(1121);
		s(0).base(0, 0, 400, 300);
		return index;
	}

	/** The rest of a scene after its children up to its end action: length, frame interval, colours, repeats, transition. */
	void endScene(int length, int interval, Color back, int repeats, int transition, Color fill) {
		i(length).s(interval).str("scene").color(back).b(repeats).b(transition).b(2).color(fill).ref(0);
	}

	void endScene(int length, int interval, Color back, int repeats, int transition) {
		endScene(length, interval, back, repeats, transition, Color.black);
	}

	/** The project up to its scenes; the caller writes them, then the ticker and background. */
	void project(int loops, int sceneCount) {
		begin(1120);
		s(0).s(400).s(300).b(loops);
		if (version >= 68)
			b(0);
		s(sceneCount);
	}

	/** Ends the file with a checksum that matches when match is true, and puts its size in the header. */
	byte[] finish(boolean match) {
		int sum = 0;
		for (byte b : bytes.toByteArray())
			sum += b;
		i(match ? sum : sum + 1);
		byte[] file = bytes.toByteArray();
		file[17] = (byte) file.length;
		file[16] = (byte) (file.length >> 8);
		return file;
	}

	void save(File file, boolean match) throws IOException {
		try (FileOutputStream f = new FileOutputStream(file)) {
			f.write(finish(match));
		}
	}

	/** Writes the example design and its image into the folder given. */
	public static void main(String[] args) throws IOException {
		File dir = new File(args[0]);
		png(new File(dir, "logo.png"), new Color(120, 60, 200));
		DesignWriter w = new DesignWriter(113);
		w.project(0, 1);
		w.scene();
		w.s(4);
		w.rect(20, 20, 160, 100, new Color(30, 120, 220));
		w.begin(1116);
		w.s(0).base(220, 20, 100, 100).fill(Color.orange).s(270);
		w.text(20, 150, 360, 40, Color.black, 24, "Hello from the player");
		w.image(300, 200, 64, 64, "logo.png", 0);
		w.endScene(0x7fffffff, 100, Color.white, 0, 0);
		w.nil().nil().nil();
		w.save(new File(dir, "demo.afx"), true);
	}
}
