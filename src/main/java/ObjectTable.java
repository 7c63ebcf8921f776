/**
 * Fixed table of up to 5000 objects in the order added; addObject returns the new index and throws
 * ArrayStoreException when full, and indexOf searches by identity, giving -1 when absent.
 */
public class ObjectTable {
	protected Readable[] objects;
	protected int capacity = 5000;
	protected short count;
	static final byte REF_NULL = 0;
	static final byte REF_OBJECT = 1;
	static final byte REF_INDEX = 2;

	public Readable createById(short classId) {
		return ElementFactory.createElement(classId);
	}

	public Readable get(int index) {
		return objects[index];
	}

	public short addObject(Readable obj) {
		if (count >= capacity) {
			System.out.println("E10");
			throw new ArrayStoreException();
		}
		objects[count++] = obj;
		return (short) (count - 1);
	}

	public short indexOf(Readable obj) {
		for (short i = 0; i < count; i++)
			if (obj == objects[i])
				return i;
		return -1;
	}

	public ObjectTable() {
		objects = new Readable[capacity];
	}
}
