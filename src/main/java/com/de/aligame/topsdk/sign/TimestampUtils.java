/*
 * One shared offset makes timestamps follow the gateway's clock: setServerTime stores the gateway
 * time minus local time, and getTimestamp adds it back. For example, a gateway 5000 ms ahead gives
 * an offset of 5000.
 */
package com.de.aligame.topsdk.sign;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request timestamps on the gateway's clock: the local clock plus the offset recorded from the
 * gateway's time.
 */
public final class TimestampUtils {
	private static volatile long offset;

	private TimestampUtils() {
	}

	/** Records the gateway's time (milliseconds since the epoch) as an offset from the local clock. */
	public static void setServerTime(long serverTime) {
		offset = serverTime - System.currentTimeMillis();
	}

	public static String getTimestamp() {
		// The time is formatted in the default time zone. A new formatter per call means no
		// instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offset));
	}
}
