/*
 * SubtitleParser that only records its int type.
 */
package extractor;

import text.SubtitleParser;

public final class Mp4VttParser implements SubtitleParser {

	public Mp4VttParser(int type) {
		this.type = type;
	}

	public final int type;

}
