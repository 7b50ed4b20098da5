/*
 * Checks UtilsExtension's manifest lookups and serial. The first test reads the channel and app
 * key before and after putting metaData on the activity's package info, then checks the serial's
 * hex form. nic and wlanWithoutAddressThenEth build mocked interfaces that replace the real
 * NetworkInterface list for the serial checks, both here and in PtExtensionTest.
 */
package com.bririvel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsExtensionTest {

	private static String call(FREContext ctx, String name) throws Exception {
		return ctx.getFunctions().get(name).call(ctx, new FREObject[0]).getAsString();
	}

	@Test
	public void answersManifestMetaDataOrUnknownAndTheSerial() throws Exception {
		UtilsExtension ext = new UtilsExtension();
		ext.initialize();
		FREContext ctx = ext.createContext("");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ctx.setActivity(activity);
		// Without metaData, both lookups fall back to "unknown".
		assertEquals("unknown", call(ctx, "getChannelID"));
		assertEquals("unknown", call(ctx, "getAppKey"));

		Bundle meta = new Bundle();
		meta.putString("DC_CHANNEL", "ch7");
		meta.putString("DC_APPID", "app9");
		// Setting the package's application metaData in place lets the next lookups see DC_CHANNEL
		// and DC_APPID, which shows that they read it again on each call.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		assertEquals("ch7", call(ctx, "getChannelID"));
		assertEquals("app9", call(ctx, "getAppKey"));

		// Any even number of lowercase hex digits passes, including none, because the real
		// interfaces vary by host.
		assertTrue(call(ctx, "getSerial").matches("([0-9a-f]{2})*"));
	}

	static NetworkInterface nic(String name, byte[] mac) throws Exception {
		NetworkInterface n = mock(NetworkInterface.class);
		when(n.getName()).thenReturn(name);
		when(n.getHardwareAddress()).thenReturn(mac);
		return n;
	}

	/** A wlan interface with no hardware address (down or restricted) before a wired one. */
	public static MockedStatic<NetworkInterface> wlanWithoutAddressThenEth() throws Exception {
		NetworkInterface wlan = nic("wlan0", null), eth = nic("eth0", new byte[] {2, (byte) 0xab, 0, 17, 0, 1});
		// The caller must close the returned MockedStatic, as the try-with-resources blocks do.
		// Otherwise the static mock stays active on this thread.
		MockedStatic<NetworkInterface> nics = mockStatic(NetworkInterface.class);
		// The enumeration yields wlan0 and then eth0, so the serial code meets the null address
		// first.
		nics.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.enumeration(Arrays.asList(wlan, eth)));
		return nics;
	}

	@Test
	public void serialSkipsAnInterfaceWithoutHardwareAddress() throws Exception {
		// Neither initialize nor an activity is set, which shows getSerial needs neither.
		FREContext ctx = new UtilsExtension().createContext("");
		try (MockedStatic<NetworkInterface> nics = wlanWithoutAddressThenEth()) {
			assertEquals("02ab00110001", call(ctx, "getSerial"));
		}
	}
}
