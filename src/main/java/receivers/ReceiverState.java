/*
 * Holds the event factory, the set of event sinks a package-change receiver sends to, and that
 * receiver.
 */
package receivers;

import apps.AppEventFactory;

import java.util.HashSet;

public final class ReceiverState {

	public ReceiverState(AppEventFactory c) {

		callback = c;

		sinks = new HashSet<>(1);

	}

	public final AppEventFactory callback;

	public AppBroadcastReceiver receiver;

	public final HashSet sinks;

}
