/*
 * Immutable holder of segment URI lines, kept in file order.
 */
package playlist;

import java.util.List;

/**
 * A media playlist: the URIs of its segments.
 */
public final class MediaPlaylist {

	public MediaPlaylist(List segments) {
		this.segments = segments;
	}

	public final List segments;

}
