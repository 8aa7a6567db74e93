/*
 * SubtitleParser that keeps the initialization data list it is given.
 */
package tx3g;

import java.util.List;

import text.SubtitleParser;

public final class Tx3gParser implements SubtitleParser {

	public Tx3gParser(List initializationData) {
		this.initializationData = initializationData;
	}

	public final List initializationData;

}
