/*
 * Turns a stream read from a Uri into a parsed object, throwing IOException on bad input.
 */
package upstream;

import android.net.Uri;

import java.io.IOException;

import source.SourceInputStream;

public interface Parser {

	Object parse(Uri uri, SourceInputStream inputStream) throws IOException;

}
