/*
 * Callbacks for a MenuModel opening, whose boolean result is returned, and closing.
 */
package menu;

public interface MenuCallback {

	boolean onMenuOpened(MenuModel menu);

	void onMenuClosed(MenuModel menu, boolean closing);

}
