/*
 * FilterInputStream that passes every read through to the wrapped stream unchanged.
 */
package source;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class SourceInputStream extends FilterInputStream {

	public SourceInputStream(InputStream inputStream) {
		super(inputStream);
	}

}
