/*
 * Carries the SessionException that describes the failure; error is fixed when the object is
 * built.
 */
package drmsession;

import drm.SessionException;

/**
 * A session that failed before it opened.
 */
public final class ErrorSession {

	public ErrorSession(SessionException error) {
		this.error = error;
	}

	public final SessionException error;

}
