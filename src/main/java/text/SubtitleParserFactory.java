/*
 * Checks a TrackFormat, reports its replacement behavior, and creates the matching SubtitleParser.
 */
package text;

import media.TrackFormat;

public interface SubtitleParserFactory {

	boolean supportsFormat(TrackFormat format);

	int getReplacementBehavior(TrackFormat format);

	SubtitleParser createParser(TrackFormat format);

}
