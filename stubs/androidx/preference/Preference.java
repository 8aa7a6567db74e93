// Stand-in for androidx's Preference.
package androidx.preference;

import android.content.Context;

public class Preference {

	/**
	 * Only keeps the context, while androidx's constructor also reads the preference's styled
	 * attributes.
	 */
	public Preference(Context context) {
		this.context = context;
	}

	private final Context context;

	public Context getContext() {
		return context;
	}

}
