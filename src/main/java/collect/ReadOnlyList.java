/*
 * Base for immutable lists: subclasses supply get and size, and iteration goes through
 * ReadOnlyIterator.
 */
package collect;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;

/**
 * A list that cannot be changed: every change throws UnsupportedOperationException.
 */
public abstract class ReadOnlyList extends AbstractList {

	/**
	 * It holds no elements, so one instance can serve every caller.
	 */
	public static final ReadOnlyIterator EMPTY_ITERATOR = new ReadOnlyIterator(Collections.emptyList());

	@Override
	public Iterator iterator() {
		return new ReadOnlyIterator(this);
	}

}
