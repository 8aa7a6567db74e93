/*
 * Menu type that declares no members.
 */
package menu;

public final class MenuModel {
}
