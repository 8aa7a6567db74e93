// Stand-in for androidx's shrunk FragmentManager view model.
package androidx.fragment.app;

import androidx.lifecycle.b0_2;

public final class k0_2 extends b0_2 {

	public k0_2(boolean stateAutomaticallySaved) {
		super();
	}

}
