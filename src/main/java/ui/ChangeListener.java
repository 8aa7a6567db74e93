/*
 * Callback invoked with no arguments when something changes.
 */
package ui;

public interface ChangeListener {

	void onChange();

}
