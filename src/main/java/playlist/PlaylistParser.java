/*
 * Parses a playlist line by line: a required header comes first, then every later line is scanned
 * once, lines that are not comments are kept as URIs, and whether any variant tag appeared picks
 * the result type.
 */
package playlist;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import source.SourceInputStream;
import upstream.Parser;

/**
 * Reads an HLS playlist: one with #EXT-X-STREAM-INF tags gives a MainPlaylist, any other a
 * MediaPlaylist, each holding the URI lines.
 */
public final class PlaylistParser implements Parser {

	public PlaylistParser(MainPlaylist mainPlaylist, MediaPlaylist previousPlaylist) {
		this.mainPlaylist = mainPlaylist;
		this.previousPlaylist = previousPlaylist;
	}

	public final MainPlaylist mainPlaylist;

	public final MediaPlaylist previousPlaylist;

	@Override
	public Object parse(Uri uri, SourceInputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = reader.readLine();
		// The first line, once trimmed, must equal #EXTM3U exactly; an empty stream gives null
		// here and also throws.
		if (line == null || !line.trim().equals("#EXTM3U")) {
			throw new IOException("Input does not start with the #EXTM3U header.");
		}
		boolean multivariant = false;
		ArrayList uris = new ArrayList();
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			// One variant tag anywhere switches the result to MainPlaylist; the tag line itself is
			// never kept.
			if (line.startsWith("#EXT-X-STREAM-INF")) {
				multivariant = true;
			} else if (!line.isEmpty() && !line.startsWith("#")) {
				// Blank lines and all other # lines are dropped, so the lines #EXTINF:4, and
				// seg1.ts give the list [seg1.ts].
				uris.add(line);
			}
		}
		return multivariant ? new MainPlaylist(uris) : new MediaPlaylist(uris);
	}

}
