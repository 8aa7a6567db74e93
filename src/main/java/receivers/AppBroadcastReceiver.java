package receivers;

import work.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import constraints.BroadcastTracker;
import constraints.NetworkStateTracker;

import ui.ChangeListener;

import io.flutter.plugin.common.EventChannel;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import util.NetworkTypeObserver;
import util.Platform;
import util.TelephonyListener;

import audio.AudioCapabilities;
import audio.CapabilitiesReceiver;

/**
 * One receiver class serves several registrations, selected by kind. Kind 0 serves ReceiverState
 * sinks, 1 a BroadcastTracker, 2 a NetworkStateTracker, 3 a ChangeListener and 4 a
 * NetworkTypeObserver. Any other kind serves a CapabilitiesReceiver. If target does not match
 * kind, the cast throws ClassCastException.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {

	public AppBroadcastReceiver(Object object, int targetGroup) {
		super();
		target = object;
		kind = targetGroup;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Object object = target;
		int check = kind;
		switch (check) {
	    case 0:
		    // For example, "package:com.example.app" becomes "com.example.app". An intent without
		    // data throws NullPointerException here.
		    String pname = intent.getDataString().replace("package:", "");
		    // getExtras returns null when the intent has no extras, so such an intent throws here.
		    boolean shouldRemove = (intent.getExtras().getBoolean(Intent.EXTRA_REPLACING, false));
		    Map map;
		    Iterator iterator;
		    Object events;
		    switch (intent.getAction()) {
			case Intent.ACTION_PACKAGE_ADDED:
				// During an update the system sends removed and added with EXTRA_REPLACING set.
				// Both are dropped, so the update is reported once as "updated" through
				// ACTION_PACKAGE_REPLACED.
				if (shouldRemove) {
					return;
			    }
			    ReceiverState event = (ReceiverState) object;
			    iterator = event.sinks.iterator();
			    while (iterator.hasNext()) {
			       events = iterator.next();
			       ((EventChannel.EventSink)events).success(event.callback.create(pname, "installed"));
		        }
				return;
			case Intent.ACTION_PACKAGE_REMOVED:
				if (shouldRemove) {
					return;
				}
				ReceiverState ev = (ReceiverState) object;
			    iterator = ev.sinks.iterator();
			    while (iterator.hasNext()) {
			       events = iterator.next();
			       ((EventChannel.EventSink)events).success(ev.callback.create(pname, "uninstalled"));
		        }
			    return;
			case Intent.ACTION_PACKAGE_REPLACED:
				// Leaves the switch and falls through to the "updated" loop below.
				break;
			case Intent.ACTION_PACKAGE_CHANGED:
				ReceiverState e = (ReceiverState) object;
				String [] s_array = intent.getExtras().getStringArray("android.intent.extra.changed_component_name_list");
				// Events are sent only when the changed component list is exactly the package name
				// itself, compared without case.
				if (s_array.length == 1 && s_array[0].equalsIgnoreCase(pname)) {
					iterator = e.sinks.iterator();
					while (iterator.hasNext()) {
						events = iterator.next();
						map = e.callback.create(pname, null);
						if (map.get("is_enabled") == Boolean.TRUE) {
							map.put("event_type", "enabled");
						} else {
							map.put("event_type", "disabled");
						}
						((EventChannel.EventSink)events).success(map);
					}
				}
				return;
			default:
			    return;
		    }
		  ReceiverState e = (ReceiverState) object;
		  iterator = e.sinks.iterator();
		  while (iterator.hasNext()) {
			  events = iterator.next();
			  ((EventChannel.EventSink)events).success(e.callback.create(pname, "updated"));
		  }
		     
		 return;
	    case 1:
			if (intent == null) {
				return;
			}
			((BroadcastTracker)object).onBroadcastReceive(intent);
			return;
	    case 2:
			// Only the connectivity-change action is handled; anything else, or a missing action,
			// is ignored.
			if ((intent == null) || (intent.getAction() == null) || (!intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))) {
			   return;
			}
			Logger.get().log(NetworkStateTracker.TAG, "Network broadcast received");
			NetworkStateTracker x = (NetworkStateTracker) object;
			// Reads the current state and publishes it, rather than taking it from the intent.
			x.setState(x.readState());
			return;
	    case 3:
		    ((ChangeListener)object).onChange();
			return;
	    case 4:
		    ConnectivityManager connectivityManager = 
		    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 0 when the network state can't be read, 1 when disconnected
            int kind = 0;
		    if (connectivityManager != null) {
			   NetworkInfo networkInfo;
			   // getActiveNetworkInfo throws SecurityException without the network-state
			   // permission. That case is reported as 0.
			   boolean denied = false;
			   try {
				  networkInfo = connectivityManager.getActiveNetworkInfo();
			   } catch (SecurityException ignored) {
				  networkInfo = null;
				  denied = true;
			   }
			   if (denied) {
				  kind = 0;
			   } else if (networkInfo != null && networkInfo.isConnected()) {
				  // These are ConnectivityManager types: 1 is Wi-Fi, 0, 4 and 5 are mobile
				  // variants, 6 is WiMAX and 9 is Ethernet.
				  switch (networkInfo.getType()) {
					  case 1:
					  kind = 2;
					  break;
					  case 0:
					  case 4:
					  case 5:
					  // These are TelephonyManager network types, for example 13 is LTE, 18 is
					  // IWLAN and 20 is NR. IWLAN gets the same code as Wi-Fi.
					  switch (networkInfo.getSubtype()) {
						case 1:
						case 2:
						  kind = 3;
						  break;
						case 3:
						case 4:
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
						case 11:
						case 12:
						case 14:
						case 15:
						case 17:
						  kind = 4;
						  break;
						case 13:
						  kind = 5;
						  break;
						case 18:
						  kind = 2;
						  break;
						case 20:
						  // NR is reported as 9 only from API 29 on; older levels report 0.
						  if (Platform.SDK_INT >= 29) {
							  kind = 9;
						  } else {
							  kind = 0;
						  }
						  break;
						default:
						  kind = 6;
					  }
					  break;
					  case 6:
					  kind = 5;
					  break;
					  case 9:
					  kind = 7;
					  break;
					  default:
					   kind = 8;
				  }
			   } else {
				  kind = 1;
			   }
		    }

		    if (Platform.SDK_INT >= 31) {
			   
			   // On API 31 and up, code 5 is not published below. A TelephonyListener is
			   // registered and then unregistered instead. Any RuntimeException falls back to
			   // publishing 5.
			   if (kind == 5) {
				  try {
					 TelephonyManager telephonyManager =
							   (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					 // A missing telephony service becomes a NullPointerException, which the catch
					 // below turns into the fallback.
					 Objects.requireNonNull(telephonyManager);
					 TelephonyListener telephonyCallback = new TelephonyListener((NetworkTypeObserver)object);
					 telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
					 telephonyManager.unregisterTelephonyCallback(telephonyCallback);
				  } catch (RuntimeException ignored) {
					 NetworkTypeObserver.update(5, ((NetworkTypeObserver) object));
				  }
				  return;
			   }
		    }

		    NetworkTypeObserver.update(kind, ((NetworkTypeObserver) object));
			return;
		}
		// The sticky broadcast delivered at registration only repeats the last state, so it is
		// ignored.
		if (isInitialStickyBroadcast()) {
			return;
		}
		CapabilitiesReceiver w = (CapabilitiesReceiver) object;
		// Capabilities are rebuilt from the intent together with the receiver's attributes and
		// routed device.
		w.onCapabilitiesChanged(AudioCapabilities.fromIntent(context, intent, w.attributes, w.routedDevice));
	}

	public final int kind;
	
	public final Object target;

}
