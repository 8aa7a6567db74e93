/*
 * Wraps an emoji metadata buffer and finds its root table.
 */
package metadata;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import table.Table;

/**
 * The root table of an emoji metadata FlatBuffer.
 */
public final class MetadataList extends Table {

	public MetadataList(ByteBuffer byteBuffer) {
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer = byteBuffer;
		// The root offset is counted from the buffer's position: an int 12 at position 0 puts the
		// table at 12.
		position = byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position();
	}

}
