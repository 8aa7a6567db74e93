/*
 * Contract for DRM sessions: prepare and release bracket use, attachPlayer binds a looper and
 * player, and the other calls reserve, acquire or classify sessions for a TrackFormat.
 */
package drm;

import android.os.Looper;

import core.EventDispatcher;
import drmsession.ErrorSession;
import media.TrackFormat;
import playback.PlayerId;

public interface SessionManager {

	void prepare();

	void release();

	void attachPlayer(Looper looper, PlayerId playerId);

	SessionReference reserveSession(EventDispatcher dispatcher, TrackFormat format);

	ErrorSession acquireSession(EventDispatcher dispatcher, TrackFormat format);

	int getDrmType(TrackFormat format);

}
