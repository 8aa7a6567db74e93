/*
 * Marker interface shared by all subtitle parser types.
 */
package text;

public interface SubtitleParser {
}
