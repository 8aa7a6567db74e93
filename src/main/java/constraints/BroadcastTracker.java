/*
 * Callback that receives each broadcast Intent handed to it.
 */
package constraints;

import android.content.Intent;

public interface BroadcastTracker {

	void onBroadcastReceive(Intent intent);

}
