/*
 * Creates playlist Parsers, either fresh or given a main playlist and a previous playlist.
 */
package playlist;

import upstream.Parser;

public interface PlaylistParserFactory {

	Parser createPlaylistParser();

	Parser createPlaylistParser(MainPlaylist playlist, MediaPlaylist previousPlaylist);

}
