// Stand-in for androidx's Preference (shrunk name l is its Context).
package androidx.preference;

import android.content.Context;

public class Preference {

	public Preference(Context context) {
		l = context;
	}

	public Context l;

}
