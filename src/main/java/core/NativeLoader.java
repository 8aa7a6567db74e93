/*
 * Formats a message with String.format and logs it at info level under NativeLoader.
 */
package core;

import android.util.Log;

public final class NativeLoader {

	public static void log(String format, Object[] args) {
		Log.i("NativeLoader", String.format(format, args));
	}

}
