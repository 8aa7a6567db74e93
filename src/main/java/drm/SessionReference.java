/*
 * Reference type without state, with one shared EMPTY instance.
 */
package drm;

public final class SessionReference {

	public static final SessionReference EMPTY = new SessionReference();

}
