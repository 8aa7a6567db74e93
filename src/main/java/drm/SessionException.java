/*
 * IOException that carries a cause and an integer error code for session failures.
 */
package drm;

import java.io.IOException;

public final class SessionException extends IOException {

	public SessionException(Throwable cause, int errorCode) {
		super(cause);
		this.errorCode = errorCode;
	}

	public final int errorCode;

}
