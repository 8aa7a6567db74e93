/*
 * Marker interface for extractor input; it declares no methods.
 */
package extractor;

public interface InputReader {
}
