/*
 * Immutable track description of MIME type, codec initialization data and DRM data, passed to
 * session and subtitle factories.
 */
package media;

import java.util.List;

public final class TrackFormat {

	public TrackFormat(String mimeType, List initData, Object drmData) {
		this.mimeType = mimeType;
		this.initData = initData;
		this.drmData = drmData;
	}

	public final String mimeType;

	public final List initData;

	public final Object drmData;

}
