/*
 * SubtitleParser that only records the int type it was built with.
 */
package constraints;

import text.SubtitleParser;

public final class PgsParser implements SubtitleParser {

	public PgsParser(int type) {
		this.type = type;
	}

	public final int type;

}
