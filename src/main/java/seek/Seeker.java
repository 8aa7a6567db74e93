/*
 * Contract for reading input, starting a seek to a time in microseconds, and building a SeekMap.
 */
package seek;

import extractor.InputReader;
import extractor.SeekMap;

public interface Seeker {

	long read(InputReader input);

	void startSeek(long timeUs);

	SeekMap createSeekMap();

}
