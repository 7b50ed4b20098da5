/*
 * Sends verbose and debug lines under one fixed tag; only e takes a caller-given tag.
 */
package com.de.aligame.tv.utils;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "aligame";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
