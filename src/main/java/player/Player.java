/*
 * Player type that declares no members.
 */
package player;

public class Player {
}
