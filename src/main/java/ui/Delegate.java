/*
 * Supplies the summary text shown for a Preference.
 */
package ui;

import androidx.preference.Preference;

public interface Delegate {

	CharSequence getSummaryText(Preference preference);

}
