/*
 * Robolectric tests that drive AppBroadcastReceiver through each kind chosen by its int argument:
 * package events to sinks (0), raw broadcasts to a tracker (1), connectivity state (2), change
 * listeners (3), network type (4) and HDMI audio capabilities (5). Each test feeds intents to
 * onReceive and checks the state its collaborator ends with.
 */
package receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import apps.AppEventFactory;
import audio.CapabilitiesReceiver;
import constraints.NetworkStateTracker;
import io.flutter.plugin.common.EventChannel;
import util.NetworkTypeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppBroadcastReceiverTest {

	/**
	 * Robolectric's application context, whose package and connectivity managers are shadowed and
	 * can be set up per test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Collects every map delivered to the test sink, in delivery order.
	 */
	private final List<Map> events = new ArrayList<>();

	/**
	 * Every intent carries the test package as its data URI, the replacing flag, and the given
	 * changed-component names, which may be none.
	 */
	private void receivePackage(AppBroadcastReceiver receiver, String action, boolean replacing, String... changed) {
		Intent intent = new Intent(action, Uri.parse("package:com.example.app")).putExtra(Intent.EXTRA_REPLACING, replacing);
		receiver.onReceive(context, intent.putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, changed));
	}

	/**
	 * Eight broadcasts give five events. Plain add, remove and replace map to installed,
	 * uninstalled and updated. Add and remove with replacing set are parts of an update and send
	 * nothing. A change that names only a component sends nothing. A change that names the package
	 * sends disabled while it is not installed and enabled once it is, even when the name is in
	 * upper case.
	 */
	@Test
	public void packageEventsReachEverySink() {
		ReceiverState state = new ReceiverState(new AppEventFactory(context));
		state.sinks.add((EventChannel.EventSink) event -> events.add((Map) event));
		AppBroadcastReceiver receiver = new AppBroadcastReceiver(state, 0);
		receivePackage(receiver, Intent.ACTION_PACKAGE_ADDED, false);
		receivePackage(receiver, Intent.ACTION_PACKAGE_REMOVED, false);
		receivePackage(receiver, Intent.ACTION_PACKAGE_REPLACED, false);
		receivePackage(receiver, Intent.ACTION_PACKAGE_ADDED, true);
		receivePackage(receiver, Intent.ACTION_PACKAGE_REMOVED, true);
		receivePackage(receiver, Intent.ACTION_PACKAGE_CHANGED, false, "com.example.app.Main");
		receivePackage(receiver, Intent.ACTION_PACKAGE_CHANGED, false, "com.example.app");
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.app";
		// Installing here lets getApplicationInfo succeed, so the last event reports is_enabled
		// true.
		shadowOf(context.getPackageManager()).installPackage(app);
		receivePackage(receiver, Intent.ACTION_PACKAGE_CHANGED, false, "COM.EXAMPLE.APP");
		assertEquals(5, events.size());
		String[] types = { "installed", "uninstalled", "updated", "disabled", "enabled" };
		for (int i = 0; i < types.length; i++) {
			assertEquals("com.example.app", events.get(i).get("package_name"));
			assertEquals(types[i], events.get(i).get("event_type"));
		}
		assertEquals(Boolean.TRUE, events.get(4).get("is_enabled"));
	}

	/**
	 * Kind 1 forwards the very same intent to the BroadcastTracker; kind 3 ignores the intent and
	 * calls onChange, recorded here as null.
	 */
	@Test
	public void trackerAndListenerKinds() {
		List<Intent> received = new ArrayList<>();
		Intent intent = new Intent("any");
		new AppBroadcastReceiver((constraints.BroadcastTracker) received::add, 1).onReceive(context, intent);
		new AppBroadcastReceiver((ui.ChangeListener) () -> received.add(null), 3).onReceive(context, intent);
		assertEquals(2, received.size());
		assertSame(intent, received.get(0));
	}

	/**
	 * A negative type clears the active network, so getActiveNetworkInfo returns null; any other
	 * type installs a connected NetworkInfo of that type and subtype.
	 */
	private void setNetwork(int type, int subtype) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Kind 2 ignores other actions, leaving state false. On CONNECTIVITY_ACTION it logs one
	 * message under the tracker's tag and stores readState: true with Wi-Fi up, false once no
	 * network exists.
	 */
	@Test
	public void networkStateIsReadOnConnectivityChange() {
		NetworkStateTracker tracker = new NetworkStateTracker(context);
		AppBroadcastReceiver receiver = new AppBroadcastReceiver(tracker, 2);
		setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		receiver.onReceive(context, new Intent("other"));
		assertFalse(tracker.state);
		receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(tracker.state);
		assertEquals("Network broadcast received", ShadowLog.getLogsForTag(NetworkStateTracker.TAG).get(0).msg);
		setNetwork(-1, 0);
		receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(tracker.state);
	}

	/**
	 * Builds a new kind-4 receiver and observer on every call, so no value carries over between
	 * checks.
	 */
	private int networkType(int type, int subtype) {
		setNetwork(type, subtype);
		NetworkTypeObserver observer = new NetworkTypeObserver();
		new AppBroadcastReceiver(observer, 4).onReceive(context, new Intent());
		// Runs anything posted to the main looper before the published type is read.
		shadowOf(Looper.getMainLooper()).idle();
		return observer.networkType;
	}

	/**
	 * Expected values are 2 for Wi-Fi, 1 for no network, 4 for UMTS mobile and 7 for Ethernet. On
	 * LTE the display override decides: 10 for NR_NSA and 5 for none, the values TelephonyListener
	 * publishes.
	 */
	@Test
	public void networkTypeIsPublished() {
		assertEquals(2, networkType(ConnectivityManager.TYPE_WIFI, 0));
		assertEquals(1, networkType(-1, 0));
		assertEquals(4, networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS));
		assertEquals(7, networkType(ConnectivityManager.TYPE_ETHERNET, 0));
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(
				TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
		assertEquals(10, networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
		telephony.setTelephonyDisplayInfo(ShadowTelephonyManager.createTelephonyDisplayInfo(
				TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE));
		assertEquals(5, networkType(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
	}

	/**
	 * Registering a kind-5 receiver while a plugged sticky broadcast exists must leave the holder
	 * empty. Direct onReceive calls then set AC3 with 8 channels while plugged, and the stereo
	 * 16-bit PCM fallback once the plug state is 0.
	 */
	@Test
	public void audioCapabilitiesFollowHdmiPlug() {
		CapabilitiesReceiver capabilities = new CapabilitiesReceiver();
		Intent plugged = new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 1)
				.putExtra(AudioManager.EXTRA_ENCODINGS, new int[] { AudioFormat.ENCODING_AC3 }).putExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8);
		context.sendStickyBroadcast(plugged);
		context.registerReceiver(new AppBroadcastReceiver(capabilities, 5), new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(capabilities.capabilities);
		AppBroadcastReceiver receiver = new AppBroadcastReceiver(capabilities, 5);
		receiver.onReceive(context, plugged);
		assertArrayEquals(new int[] { AudioFormat.ENCODING_AC3 }, capabilities.capabilities.supportedEncodings);
		assertEquals(8, capabilities.capabilities.maxChannelCount);
		receiver.onReceive(context, new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG).putExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0));
		assertArrayEquals(new int[] { AudioFormat.ENCODING_PCM_16BIT }, capabilities.capabilities.supportedEncodings);
		assertEquals(2, capabilities.capabilities.maxChannelCount);
	}

}
