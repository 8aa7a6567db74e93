/*
 * SeekMap that only stores a duration in microseconds.
 */
package extractor;

public final class UnseekableSeekMap implements SeekMap {

	public UnseekableSeekMap(long durationUs) {
		this.durationUs = durationUs;
	}

	public final long durationUs;

}
