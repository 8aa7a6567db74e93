/*
 * SubtitleParser that keeps the initialization data list it receives, without reading it.
 */
package dvb;

import java.util.List;

import text.SubtitleParser;

public final class DvbParser implements SubtitleParser {

	public DvbParser(List initializationData) {
		this.initializationData = initializationData;
	}

	public final List initializationData;

}
