/*
 * Player identity type that declares no members.
 */
package playback;

public final class PlayerId {
}
