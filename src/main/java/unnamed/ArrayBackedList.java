/*
 * Fixed-size list view over a prefix of a shared array, exposing that array and its [0, length)
 * range directly to the base class.
 */
package unnamed;

public final class ArrayBackedList extends FixedListBase {
	public final transient Object[] elements;
	public final transient int length;
	public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0], 0);

	/**
	 * The array is stored by reference; only the first length slots count as elements.
	 */
	public ArrayBackedList(Object[] elements, int length) {
		this.elements = elements;
		this.length = length;
	}

	@Override
	public final int size() {
		return this.length;
	}

	@Override
	public final Object get(int index) {
		IndexChecks.checkElementIndex(index, this.length);
		Object element = this.elements[index];
		// getClass() acts as a null check, so a null slot throws NullPointerException instead of
		// being returned.
		element.getClass();
		return element;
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
	public final int copyIntoArray(Object[] target) {
		int count = this.length;
		// target must hold at least length slots, otherwise arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(this.elements, 0, target, 0, count);
		return count;
	}

}
