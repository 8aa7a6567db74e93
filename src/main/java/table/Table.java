/*
 * Base for FlatBuffers readers: subclasses set buffer and position, and offset then finds fields.
 */
package table;

import java.nio.ByteBuffer;

/**
 * A FlatBuffers table at position in buffer.
 */
public class Table {

	public ByteBuffer buffer;

	public int position;

	/**
	 * The field's offset from position, read through the vtable, or 0 when the field is absent.
	 */
	public int offset(int vtableOffset) {
		int vtable = position - buffer.getInt(position);
		// The vtable's first short is its byte size, so any vtableOffset at or past that size
		// yields 0.
		return vtableOffset < buffer.getShort(vtable) ? buffer.getShort(vtable + vtableOffset) : 0;
	}

}
