import java.awt.Color;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * DataInputStream that keeps a checksum of all the bytes 
 * it reads from an input stream.
 */
public class TrackingDataReader extends DataInputStream {
	/** running checksum */
	public int checksum;
	/** bytes read from */
	public int bytesRead;
	/** 存放解析出来的元素，供其他元素通过id访问已解析的元素 */
	public ObjectTable pool;
	/** parent app, for progress updates */
	protected AnimationPlayer owner;
	/** legacy file format flag */
	public boolean legacy = false;
	/** read file version so we compensate for older bugs */
	public short version;
	/** 每读取这么多字节更新一次进度 */
	public final static short PROGRESS_STEP = 10000;

	/** create the tracking reader */
	public TrackingDataReader(AnimationPlayer owner, InputStream is, int marker) throws IOException {
		super(is);
		this.owner = owner;
		this.pool = new ObjectTable();
		// read, check marker for old legacy file formats
		legacy = false;
		if (marker == readIntTracked())
			legacy = true;
		// read file version, discard the following int
		version = readShortTracked();
		readIntTracked();
	}

	/** 读取4字节，需要时更新进度 */
	public int readIntTracked() {
		int result = 0;
		try {
			result = super.readInt();
			checksum += (byte) (result >> 24);
			checksum += (byte) (result >> 16);
			checksum += (byte) (result >> 8);
			checksum += (byte) result;
			bytesRead += 4;
			if (bytesRead % PROGRESS_STEP < 4)
			{
				owner.loadedProgress =  bytesRead;
				owner.hostApplet.repaint( 500);
			}
		} catch (IOException e) {
		}
		return result;
	}

	/** 读取2字节，需要时更新进度 */
	public short readShortTracked() {
		short result = 0;
		try {
			result = super.readShort();
			checksum += (byte) (result >> 8);
			checksum += (byte) result;
			bytesRead += 2;
			if (bytesRead % PROGRESS_STEP < 2)
			{
				owner.loadedProgress =  bytesRead;
				owner.hostApplet.repaint( 500);
			}
		} catch (IOException e) {
		}
		return result;
	}

	/** 读取1字节，需要时更新进度 */
	public byte readByteTracked() {
		byte result = 0;
		try {
			result = super.readByte();
			checksum += result;
			bytesRead += 1;
			
			if (bytesRead % PROGRESS_STEP == 0)
			{
				owner.loadedProgress =  bytesRead;
				owner.hostApplet.repaint( 500);
			}
		} catch (IOException e) {
		}
		return result;
	}

	// 读取颜色
	public Color readColor() throws IOException {
		// alpha vallue currently ignored
		readByteTracked();

		// flip BGR to RGB
		int b = readByteTracked();
		int g = readByteTracked();
		int r = readByteTracked();
		if (b < 0)
			b += 256;
		if (g < 0)
			g += 256;
		if (r < 0)
			r += 256;
		return new Color(r, g, b);
	}

	// 读取字符串
	public String readString() throws IOException {
		int n = readByteTracked() & 0xFF;
		if (n == 0xFF)
			n = readIntTracked();
		if (n < 0)
			throw new IOException("invalid string length: " + n);
		byte[] buf = new byte[Math.min(n, PROGRESS_STEP)];
		for (int i = 0; i < n; i++) {
			if (i == buf.length) {
				byte[] grown = new byte[(int) Math.min((long) n, (long) buf.length * 2)];
				System.arraycopy(buf, 0, grown, 0, i);
				buf = grown;
			}
			int before = bytesRead;
			byte b = readByteTracked();
			if (bytesRead == before)
				throw new EOFException("string data truncated");
			buf[i] = b;
		}
		return new String(buf, 0, 0, n);
	}

	/** 读取对象：0为空，1为新对象，2为已读对象的引用 */
	public final Object readObject() {
		try {
			byte control = readByteTracked();
			switch (control) {
				case ObjectTable.REF_NULL:
				return null;

				case ObjectTable.REF_OBJECT: {
					short type = readShortTracked();
					Readable obj = pool.createById(type);
					if (obj != null) {
						pool.addObject(obj);
						obj.read( this);
					}
					return obj;
				}
				case ObjectTable.REF_INDEX: {
					int id = readIntTracked();
					return pool.get(id);
				}
			}
		} catch (IOException e) {
		}
		return null;
	}

	/** true if the file uses the legacy format */
	public boolean isLegacy() {
		return legacy;
	}
}
