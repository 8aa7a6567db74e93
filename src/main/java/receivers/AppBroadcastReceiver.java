/*
 * Routes each received broadcast to one handler object, with the constructor's kind choosing both
 * the branch taken and the class target is cast to. Kind 0 turns package install, removal,
 * replacement and enable-state changes into event maps sent to every sink of a ReceiverState.
 * Kinds 1 to 3 forward to a broadcast tracker, a network state tracker or a change listener. Kind
 * 4 classifies the active network and reports it to a NetworkTypeObserver, and any other kind
 * rebuilds audio capabilities for a CapabilitiesReceiver. A target of the wrong class for its kind
 * fails with ClassCastException on the first broadcast it handles.
 */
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

public final class AppBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Kind and target are final, so each instance serves one handler through one branch for its
	 * whole life.
	 */
	public AppBroadcastReceiver(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (kind) {
	    case 0:
		    // The package name is the data URI with its "package:" prefix removed, e.g.
		    // "package:com.example" gives "com.example"; a broadcast without data throws
		    // NullPointerException here.
		    String pname = intent.getDataString().replace("package:", "");
		    boolean replacing = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING, false);
		    Map map;
		    Iterator iterator;
		    Object events;
		    ReceiverState state;
		    switch (intent.getAction()) {
			case Intent.ACTION_PACKAGE_ADDED:
				// An add that is part of a replace is skipped, because the ACTION_PACKAGE_REPLACED
				// broadcast reports it as "updated" instead.
				if (replacing) {
					return;
			    }
			    state = (ReceiverState) target;
			    iterator = state.sinks.iterator();
			    // Every registered sink gets its own event built by the callback.
			    while (iterator.hasNext()) {
			       events = iterator.next();
			       ((EventChannel.EventSink)events).success(state.callback.create(pname, "installed"));
		        }
				return;
			case Intent.ACTION_PACKAGE_REMOVED:
				if (replacing) {
					return;
				}
				state = (ReceiverState) target;
			    iterator = state.sinks.iterator();
			    while (iterator.hasNext()) {
			       events = iterator.next();
			       ((EventChannel.EventSink)events).success(state.callback.create(pname, "uninstalled"));
		        }
			    return;
			case Intent.ACTION_PACKAGE_REPLACED:
				// Replacement leaves the switch and reaches the shared loop below, which sends
				// "updated".
				break;
			case Intent.ACTION_PACKAGE_CHANGED:
				state = (ReceiverState) target;
				String [] components = intent.getExtras().getStringArray(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
				// Only a change whose component list is exactly the package itself, compared
				// ignoring case, is reported; changes to single components are dropped.
				if (components.length == 1 && components[0].equalsIgnoreCase(pname)) {
					iterator = state.sinks.iterator();
					while (iterator.hasNext()) {
						events = iterator.next();
						// A fresh map is built per sink with no event type, then tagged "enabled"
						// only when its "is_enabled" entry is the Boolean.TRUE instance, otherwise
						// "disabled".
						map = state.callback.create(pname, null);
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
		  state = (ReceiverState) target;
		  iterator = state.sinks.iterator();
		  while (iterator.hasNext()) {
			  events = iterator.next();
			  ((EventChannel.EventSink)events).success(state.callback.create(pname, "updated"));
		  }
		     
		 return;
	    case 1:
			// A null intent is ignored rather than passed to the tracker.
			if (intent == null) {
				return;
			}
			((BroadcastTracker)target).onBroadcastReceive(intent);
			return;
	    case 2:
			// Only connectivity-change broadcasts update the tracker; any other action, or none,
			// is dropped.
			if ((intent == null) || (intent.getAction() == null) || (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))) {
			   return;
			}
			Logger.get().log(NetworkStateTracker.TAG, "Network broadcast received");
			NetworkStateTracker tracker = (NetworkStateTracker) target;
			// The state is read again from the system, not from the intent's extras.
			tracker.setState(tracker.readState());
			return;
	    case 3:
		    ((ChangeListener)target).onChange();
			return;
	    case 4:
		    ConnectivityManager connectivityManager = 
		    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 0 when the network state can't be read, 1 when disconnected
            int networkType = 0;
		    // Without a ConnectivityManager the code stays 0.
		    if (connectivityManager != null) {
			   NetworkInfo networkInfo;
			   boolean denied = false;
			   // Missing permission makes getActiveNetworkInfo throw SecurityException, which is
			   // reported as 0.
			   try {
				  networkInfo = connectivityManager.getActiveNetworkInfo();
			   } catch (SecurityException ignored) {
				  networkInfo = null;
				  denied = true;
			   }
			   if (denied) {
				  networkType = 0;
			   } else if (networkInfo != null && networkInfo.isConnected()) {
				  // The raw network type, and for types 0, 4 and 5 its subtype, are mapped onto
				  // the observer's codes; e.g. type 1 gives 2, type 9 gives 7, an unlisted type
				  // gives 8 and an unlisted subtype gives 6.
				  switch (networkInfo.getType()) {
					  case 1:
					  networkType = 2;
					  break;
					  case 0:
					  case 4:
					  case 5:
					  switch (networkInfo.getSubtype()) {
						case 1:
						case 2:
						  networkType = 3;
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
						  networkType = 4;
						  break;
						case 13:
						  networkType = 5;
						  break;
						case 18:
						  networkType = 2;
						  break;
						case 20:
						  // Subtype 20 maps to 9 only on SDK 29 and later, otherwise to 0.
						  if (Platform.SDK_INT >= 29) {
							  networkType = 9;
						  } else {
							  networkType = 0;
						  }
						  break;
						default:
						  networkType = 6;
					  }
					  break;
					  case 6:
					  networkType = 5;
					  break;
					  case 9:
					  networkType = 7;
					  break;
					  default:
					   networkType = 8;
				  }
			   } else {
				  networkType = 1;
			   }
		    }

		    if (Platform.SDK_INT >= 31) {
			   
			   // On SDK 31 and later a code of 5 is not reported here: a TelephonyListener for the
			   // observer is registered and then unregistered, and only if that throws is 5
			   // reported directly. Either way the method returns before the plain update below.
			   if (networkType == 5) {
				  try {
					 TelephonyManager telephonyManager =
							   (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					 Objects.requireNonNull(telephonyManager);
					 TelephonyListener telephonyCallback = new TelephonyListener((NetworkTypeObserver)target);
					 telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
					 telephonyManager.unregisterTelephonyCallback(telephonyCallback);
				  } catch (RuntimeException ignored) {
					 NetworkTypeObserver.update(5, ((NetworkTypeObserver) target));
				  }
				  return;
			   }
		    }

		    NetworkTypeObserver.update(networkType, ((NetworkTypeObserver) target));
			return;
		}
		// The sticky broadcast replayed at registration is ignored, so only later changes reach
		// the receiver.
		if (isInitialStickyBroadcast()) {
			return;
		}
		CapabilitiesReceiver receiver = (CapabilitiesReceiver) target;
		// Capabilities are rebuilt from the intent together with the receiver's current attributes
		// and routed device.
		receiver.onCapabilitiesChanged(AudioCapabilities.fromIntent(context, intent, receiver.attributes, receiver.routedDevice));
	}

	/**
	 * Selects the branch in onReceive: 0 to 4 as handled there, any other value the audio
	 * capabilities branch.
	 */
	public final int kind;
	
	/**
	 * Object the broadcast is handed to; the class it must have depends on kind.
	 */
	public final Object target;

}
