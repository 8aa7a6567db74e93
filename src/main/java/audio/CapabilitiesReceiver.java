/*
 * Holds the newest AudioCapabilities given to onCapabilitiesChanged; capabilities stays null until
 * the first call.
 */
package audio;

import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;

/**
 * Keeps the latest audio capabilities for its owner.
 */
public final class CapabilitiesReceiver {

	public AudioAttributes attributes;

	public AudioDeviceInfo routedDevice;

	public AudioCapabilities capabilities;

	public void onCapabilitiesChanged(AudioCapabilities capabilities) {
		this.capabilities = capabilities;
	}

}
