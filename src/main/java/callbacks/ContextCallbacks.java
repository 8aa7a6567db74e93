/*
 * Declares how a player is attached together with a context and arguments, and how it is detached.
 */
package callbacks;

import player.Player;

import android.content.Context;

public interface ContextCallbacks {
	
	void detach(Player player);
	
	void attach(Context context, config.Arguments args, Player player);

}
