// Stand-in for Flutter's EventChannel: only the EventSink that Flutter's engine hands in.
package io.flutter.plugin.common;

public final class EventChannel {

	/**
	 * Flutter's EventSink also declares error and endOfStream, which are not here.
	 */
	public interface EventSink {
		void success(Object event);
	}

}
