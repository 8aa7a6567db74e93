/*
 * Marker interface for seek maps; it declares no methods.
 */
package extractor;

public interface SeekMap {
}
