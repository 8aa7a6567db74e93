// Stand-in for androidx's ListPreference.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {

	public ListPreference(Context context) {
		super(context);
	}

	private CharSequence[] entries;
	private CharSequence[] entryValues;
	private String value;

	public void setEntries(CharSequence[] entries) {
		this.entries = entries;
	}

	public void setEntryValues(CharSequence[] entryValues) {
		this.entryValues = entryValues;
	}

	/**
	 * Only stores the value, while androidx's setValue also persists it.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	// The entry shown for the current value, or null when the value is not among the entry values.
	public CharSequence getEntry() {
		// The scan runs from the first entry value, so among duplicate values the first match
		// wins; androidx scans from the end. With entries unset, a match here fails instead of
		// giving null.
		for (int i = 0; value != null && entryValues != null && i < entryValues.length; i++) {
			if (value.equals(entryValues[i].toString())) {
				return entries[i];
			}
		}
		return null;
	}

}
