/*
 * SubtitleParser that keeps the initialization data list given to it.
 */
package ssa;

import java.util.List;

import text.SubtitleParser;

public final class SsaParser implements SubtitleParser {

	public SsaParser(List initializationData) {
		this.initializationData = initializationData;
	}

	public final List initializationData;

}
