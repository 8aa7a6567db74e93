/*
 * Maps telephony display info to a network type and pushes it into the observer on every change.
 */
package util;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/**
 * Publishes 10 (5G non-standalone) for an NR display override, else 5 (4G).
 */
public final class TelephonyListener extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {

	public TelephonyListener(NetworkTypeObserver observer) {
		this.observer = observer;
	}

	public final NetworkTypeObserver observer;

	@Override
	public void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
		int override = displayInfo.getOverrideNetworkType();
		// NR_NSA, NR_NSA_MMWAVE and NR_ADVANCED all give 10; NONE and every other override, LTE
		// ones included, give 5.
		boolean nonStandalone = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
				|| override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE
				|| override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
		NetworkTypeObserver.update(nonStandalone ? 10 : 5, observer);
	}

}
