/*
 * Array-backed ReadOnlyList whose get and size read the stored array directly.
 */
package collect;

/**
 * A read-only list over an array.
 */
public final class RegularReadOnlyList extends ReadOnlyList {

	public static final RegularReadOnlyList EMPTY = new RegularReadOnlyList(new Object[0]);

	/**
	 * The array is kept as given, so later writes to it show through the list.
	 */
	public RegularReadOnlyList(Object[] array) {
		this.array = array;
	}

	private final Object[] array;

	@Override
	public Object get(int index) {
		return array[index];
	}

	@Override
	public int size() {
		return array.length;
	}

}
