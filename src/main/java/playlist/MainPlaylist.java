/*
 * Immutable list of variant URIs; EMPTY shares one empty list for playlists with no variants.
 */
package playlist;

import java.util.Collections;
import java.util.List;

/**
 * A multivariant playlist: the URIs of its variant streams.
 */
public final class MainPlaylist {

	public static final MainPlaylist EMPTY = new MainPlaylist(Collections.emptyList());

	public MainPlaylist(List variants) {
		this.variants = variants;
	}

	public final List variants;

}
