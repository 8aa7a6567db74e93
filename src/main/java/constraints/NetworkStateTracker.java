/*
 * Reads connectivity from ConnectivityManager and keeps an answer in state; readState only
 * queries, so callers store the result through setState.
 */
package constraints;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps whether the active network is connected.
 */
public final class NetworkStateTracker {

	public static final String TAG = "NetworkStateTracker";

	public NetworkStateTracker(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public final ConnectivityManager connectivityManager;

	/**
	 * Starts false and changes only through setState.
	 */
	public boolean state;

	public boolean readState() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
