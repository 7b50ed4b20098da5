package com.bririvel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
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
		assertEquals("unknown", call(ctx, "getChannelID"));
		assertEquals("unknown", call(ctx, "getAppKey"));

		Bundle meta = new Bundle();
		meta.putString("DC_CHANNEL", "ch7");
		meta.putString("DC_APPID", "app9");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = meta;
		assertEquals("ch7", call(ctx, "getChannelID"));
		assertEquals("app9", call(ctx, "getAppKey"));

		assertTrue(call(ctx, "getSerial").matches("([0-9a-f]{2})*"));
	}
}
