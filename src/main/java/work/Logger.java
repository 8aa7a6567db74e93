/*
 * Singleton without state: get always returns the same instance, and log writes at debug level.
 */
package work;

import android.util.Log;

/**
 * One shared logger that writes through android.util.Log.
 */
public final class Logger {

	private static final Logger INSTANCE = new Logger();

	public static Logger get() {
		return INSTANCE;
	}

	public void log(String tag, String message) {
		Log.d(tag, message);
	}

}
