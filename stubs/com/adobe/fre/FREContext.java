/*
 * Stand-in for the app runtime's native-extension API (com.adobe.fre), which no registry serves.
 * The host (the example, the tests) hands a context its Activity and sets the receiver of its
 * status events.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

	/** Host side: receives what dispatchStatusEventAsync sends. */
	public interface StatusEventReceiver {
		void onStatusEvent(String code, String level);
	}

	private Activity activity;

	private StatusEventReceiver receiver;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	/** Host side: the Activity the runtime runs in. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Host side: where status events go; without one they are dropped. */
	public void setStatusEventReceiver(StatusEventReceiver receiver) {
		this.receiver = receiver;
	}

	/**
	 * Calls the receiver at once on the caller's thread; AIR instead queues the event for
	 * ActionScript.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		if (receiver != null) {
			receiver.onStatusEvent(code, level);
		}
	}
}
