/*
 * Declares no members; it is passed to SessionManager calls.
 */
package core;

public final class EventDispatcher {
}
