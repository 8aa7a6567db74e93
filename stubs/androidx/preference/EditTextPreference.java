// Stand-in for androidx's EditTextPreference.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {

	public EditTextPreference(Context context) {
		super(context);
	}

	private String text;

	/**
	 * Only stores the text, while androidx's setText also persists it and notifies dependent
	 * preferences.
	 */
	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
