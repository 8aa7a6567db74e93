/*
 * Checked exception with no message and no cause.
 */
package drm;

public final class UnsupportedException extends Exception {

	public UnsupportedException() {
		super();
	}

}
