/*
 * SubtitleParser that holds no state.
 */
package ttml;

import text.SubtitleParser;

public final class TtmlParser implements SubtitleParser {
}
