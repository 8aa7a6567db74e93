package loader;

import androidx.lifecycle.b0_2;

public final class LoaderModel extends b0_2 {
}
