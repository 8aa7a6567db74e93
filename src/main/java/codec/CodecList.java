/*
 * Abstracts codec enumeration: indexed access to MediaCodecInfo entries, plus queries on secure
 * decoders and on feature support or requirement.
 */
package codec;

import android.media.MediaCodecInfo;

public interface CodecList {

	int getCodecCount();

	MediaCodecInfo getCodecInfoAt(int index);

	boolean secureDecodersExplicit();

	boolean isFeatureSupported(String feature, String mime, MediaCodecInfo.CodecCapabilities capabilities);

	boolean isFeatureRequired(String name, MediaCodecInfo.CodecCapabilities capabilities);

}
