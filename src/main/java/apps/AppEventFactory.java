/*
 * Turns a package name and event type into the map a package-event sink receives, adding whether
 * the installed app is enabled according to the package manager.
 */
package apps;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the event maps that package-event sinks receive.
 */
public final class AppEventFactory {

	public AppEventFactory(Context context) {
		this.context = context;
	}

	public final Context context;

	public Map create(String packageName, String eventType) {
		HashMap map = new HashMap();
		map.put("package_name", packageName);
		map.put("event_type", eventType);
		boolean enabled;
		try {
			// Flags 0 ask for no extra data; a package that is not installed throws
			// NameNotFoundException, which is reported as not enabled.
			enabled = context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
		} catch (PackageManager.NameNotFoundException notInstalled) {
			enabled = false;
		}
		map.put("is_enabled", enabled);
		return map;
	}

}
