/*
 * ViewModel subclass with no state of its own.
 */
package loader;

import androidx.lifecycle.ViewModel;

public final class LoaderModel extends ViewModel {
}
