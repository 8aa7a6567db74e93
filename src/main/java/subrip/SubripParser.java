/*
 * SubtitleParser that holds no state.
 */
package subrip;

import text.SubtitleParser;

public final class SubripParser implements SubtitleParser {
}
