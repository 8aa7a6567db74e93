// Stand-in for androidx's FragmentManagerViewModel, whose constructor the library keeps to its own package.
package androidx.fragment.app;

import androidx.lifecycle.ViewModel;

public final class FragmentManagerViewModel extends ViewModel {

	/**
	 * The flag is ignored here, while the androidx constructor stores it.
	 */
	public FragmentManagerViewModel(boolean stateAutomaticallySaved) {
		super();
	}

}
