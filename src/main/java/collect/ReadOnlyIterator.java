/*
 * Steps forward through a List from index 0, rereading the size on every hasNext call.
 */
package collect;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks a list in order; remove throws UnsupportedOperationException.
 */
public final class ReadOnlyIterator implements Iterator {

	public ReadOnlyIterator(List list) {
		this.list = list;
	}

	private final List list;

	private int index;

	@Override
	public boolean hasNext() {
		return index < list.size();
	}

	@Override
	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		// The post-increment reads the element at index and then advances, so each call moves
		// exactly one step.
		return list.get(index++);
	}

}
