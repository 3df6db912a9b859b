package unnamed;

public final class ArrayBackedList extends FixedListBase {
	public final transient Object[] elements;
	public final transient int length;
	public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0], 0);

	/**
	 * The array is stored by reference; only the first i slots count as elements.
	 */
	public ArrayBackedList(Object[] objects, int i) {
		this.elements = objects;
		this.length = i;
	}

	@Override
	public final int size() {
		return this.length;
	}

	@Override
	public final Object get(int i) {
		IndexChecks.checkElementIndex(i, this.length);
		Object object = this.elements[i];
		// A null element fails here, so no slot below length may hold null.
		object.getClass();
		return object;
	}

	@Override
	public final int internalArrayStart() {
		return 0;
	}

	@Override
	public final int internalArrayEnd() {
		return this.length;
	}

	@Override
	public final Object[] internalArray() {
		return this.elements;
	}

	@Override
	public final int copyIntoArray(Object[] objs) {
		Object[] localObjects = this.elements;
		int i = this.length;
		// The target array needs room for length elements; returns the count copied.
		System.arraycopy(localObjects, 0, objs, 0, i);
		return i;
	}

}
