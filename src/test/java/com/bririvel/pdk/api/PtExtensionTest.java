/*
 * Checks the PtExtension functions against PtFacade's switches for paid, signed in and the product
 * list. setUp resets the facade and builds a context on a Robolectric activity. It records each
 * status event's code and level in two parallel lists, then calls init. call clears both lists
 * before each function, so assertions see only that call's events. none asserts that no event
 * came; last asserts a closing-loading event followed by exactly one result event and parses the
 * result's JSON.
 */
package com.bririvel.pdk.api;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.bririvel.util.UtilsExtensionTest;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtProduct;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PtExtensionTest {

	/**
	 * P is product p1 from setUp written as JSON. Comparisons run both sides through JSONObject so
	 * their field order matches.
	 */
	private static final String P = "{\"productId\":\"p1\",\"name\":\"Gem\",\"description\":\"d\",\"currency\":\"CNY\","
			+ "\"price\":10,\"originPrice\":12,\"percentOff\":17,\"version\":3}";

	private FREContext ctx;
	private final List<String> codes = new ArrayList<String>();
	private final List<String> levels = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// PtFacade state is static and outlives a test, so it is shut down and reset before each
		// one.
		PtFacade.getInstance().shutdown();
		PtFacade.setPaid(false);
		// Null name and id leave the user signed out.
		PtFacade.signIn(null, null);
		PtFacade.setProducts(new PtProduct("p1", "Gem", "d", "CNY", 10, 12, 17, 3),
				new PtProduct("p2", "Key", "k", "CNY", 5, 5, 0, 1));
		PtExtension ext = new PtExtension();
		ext.initialize();
		ctx = ext.createContext("");
		ctx.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		ctx.setStatusEventReceiver((code, level) -> {
			codes.add(code);
			levels.add(level);
		});
		// init runs here so every test starts from an initialized context. Its events are cleared
		// by the test's first call.
		call("init", "dev", "sign", "verify");
	}

	private void call(String name, Object... args) throws Exception {
		FREObject[] objs = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objs[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: FREObject.newObject((String) args[i]);
		}
		codes.clear();
		levels.clear();
		ctx.getFunctions().get(name).call(ctx, objs);
		// Idling the main looper delivers events the function posted before the assertions run.
		ShadowLooper.idleMainLooper();
	}

	private void none(String name, Object... args) throws Exception {
		call(name, args);
		assertTrue(name, codes.isEmpty());
	}

	private JSONObject last(String code) throws Exception {
		// Index 1 of levels then holds the result's JSON.
		assertEquals(asList("pt_closeLoading", code), codes);
		return new JSONObject(levels.get(1));
	}

	@Test
	public void productListInTheOrderAsked() throws Exception {
		// Unknown ids such as none are dropped, and results follow the requested order, p2 before
		// p1, rather than the order in setUp.
		call("requestProductList", "p2,none,p1");
		assertEquals(asList("pt_productList"), codes);
		JSONArray list = new JSONArray(levels.get(0));
		assertEquals(2, list.length());
		assertEquals("p2", list.getJSONObject(0).getString("productId"));
		JSONObject p1 = list.getJSONObject(1);
		assertEquals(new JSONObject(P).toString(), p1.toString());
	}

	@Test
	public void purchaseUnpaidThenPaidAndItsReceipts() throws Exception {
		// With no receipts, the second event's level is an empty JSON array.
		call("requestReceipteList");
		assertEquals("[]", levels.get(1));
		// While unpaid, only the loading close is sent and no purchase record is created.
		call("requestPurchase", P, 2);
		assertEquals(asList("pt_closeLoading"), codes);
		call("requestReceipts", "app", "none", "1");
		assertEquals(asList("pt_closeLoading"), codes);

		PtFacade.setPaid(true);
		PtFacade.signIn("ann", "u-1");
		call("requestPurchase", P, 2);
		// After paying and signing in, the record carries the user id, state 1 and the requested
		// count of 2.
		JSONObject r = last("pt_createPurchase");
		assertEquals("u-1", r.getString("userId"));
		assertEquals(1, r.getInt("state"));
		assertEquals(2, r.getInt("count"));
		assertEquals("p1", r.getString("productId"));
		call("requestReceipteList");
		assertEquals("pt_orderList", codes.get(1));
		// The receipt list now holds exactly that one record.
		assertEquals("[" + r + "]", levels.get(1));
		call("requestReceipts", "app", r.getString("uuid"), "1");
		// Looking up by the record's uuid returns the same record.
		assertEquals(r.toString(), last("pt_getReceipt").toString());
	}

	@Test
	public void badProductJsonSendsNoRequest() throws Exception {
		PtFacade.setPaid(true);
		// A missing field, or a price of the wrong type in the next line, fails parsing before any
		// request, so not even the loading close is sent.
		none("requestPurchase", P.replace(",\"version\":3", ""), 1);
		none("requestPurchase", P.replace("10", "\"ten\""), 1);
	}

	@Test
	public void userInfoOnlyWhenSignedInAndNothingAfterShutdown() throws Exception {
		none("requestUserInfo");
		PtFacade.signIn("ann", "u-1");
		call("requestUserInfo");
		assertEquals(asList("pt_getUserInfo"), codes);
		assertEquals("{\"userName\":\"ann\",\"uuid\":\"u-1\"}", levels.get(0));

		// After shutdown nothing answers, even though the user is paid and signed in.
		call("shutdown");
		PtFacade.setPaid(true);
		none("requestUserInfo");
		none("requestProductList", "p1");
		none("requestPurchase", P, 1);
		none("requestReceipteList");
	}

	@Test
	public void serialSkipsAnInterfaceWithoutHardwareAddress() throws Exception {
		try (MockedStatic<NetworkInterface> nics = UtilsExtensionTest.wlanWithoutAddressThenEth()) {
			// Reuses the shared mock. wlan0, which has no address, is skipped, and eth0's six
			// bytes become twelve lowercase hex digits: 2 becomes 02, 0xab becomes ab and 17
			// becomes 11.
			assertEquals("02ab00110001", ctx.getFunctions().get("getSerial").call(ctx, new FREObject[0]).getAsString());
		}
	}
}
