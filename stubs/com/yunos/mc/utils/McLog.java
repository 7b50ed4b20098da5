/*
 * Stand-in for the billing and sign-in SDK's logger (com.yunos.mc), which no registry serves.
 */
package com.yunos.mc.utils;

import android.util.Log;

public class McLog {

	private static boolean on;

	/** Set through MagicCenter.logSwitch. */
	public static void setSwitch(boolean logOn) {
		on = logOn;
	}

	public static void d(String tag, String msg) {
		if (on) {
			Log.d(tag, msg);
		}
	}
}
