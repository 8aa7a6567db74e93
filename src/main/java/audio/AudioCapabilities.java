/*
 * Pairs the supported encodings with a channel limit, built from an HDMI audio plug intent or from
 * a stereo 16-bit PCM fallback.
 */
package audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * The audio encodings an output supports and its maximum channel count.
 */
public final class AudioCapabilities {

	public AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
		this.supportedEncodings = supportedEncodings;
		this.maxChannelCount = maxChannelCount;
	}

	public final int[] supportedEncodings;

	public final int maxChannelCount;

	/**
	 * Reads a plugged HDMI output from its plug intent. Anything else gives 16-bit PCM on two
	 * channels.
	 */
	public static AudioCapabilities fromIntent(Context context, Intent intent, AudioAttributes attributes, AudioDeviceInfo routedDevice) {
		// Only a plug state of exactly 1 counts as plugged; a null intent, or a missing extra read
		// as 0, takes the fallback.
		if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
			// The channel count defaults to 2 when its extra is absent; the encodings array is
			// passed on as read and is null if the intent lacks it.
			return new AudioCapabilities(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
					intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
		}
		return new AudioCapabilities(new int[] { AudioFormat.ENCODING_PCM_16BIT }, 2);
	}

}
