/*
 * A display mode that can be written out as a Bundle.
 */
package trusted;

import android.os.Bundle;

public interface DisplayMode {

	Bundle toBundle();

}
