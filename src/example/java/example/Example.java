/*
 * Runs every extension function and two screens once under Robolectric, printing results instead
 * of asserting them. run sets up a host activity and one product, then passes each extension
 * through start and each function through call. start wires the activity and an event printer into
 * a fresh context. call wraps the arguments, invokes the function by name and drains the main
 * looper so events print in order. Afterwards run clicks the exchange screen's buttons and sends
 * one key to the web view.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.bririvel.pdk.api.PtExtension;
import com.bririvel.util.UtilsExtension;
import com.example.ptalipaysdk.AliExtension;
import com.example.ptalipaysdk.ExchangeActivity;
import com.putaolab.pdk.api.PtFacade;
import com.putaolab.pdk.api.PtProduct;
import com.selsarix.sky.ccapi.MActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the app runtime's part for the three extensions (constructor, initialize,
 * createContext, the Activity, functions called by name), printing every return value and status
 * event, then opens the two screens under Robolectric and presses their buttons and a key.
 * Nothing is paid and nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The product is registered before any Pt call so that requestProductList and
		// requestPurchase can find "gold". The JSON below repeats the same fields.
		PtFacade.setProducts(new PtProduct("gold", "Gold", "100 gold", "CNY", 600, 800, 25, 1));

		FREContext pt = start(new PtExtension(), activity);
		call(pt, "init", "developerId", "signKey", "verifyKey");
		call(pt, "requestProductList", "gold");
		// The trailing 1 is an int argument, so call wraps it as a number rather than a string.
		call(pt, "requestPurchase", "{\"productId\":\"gold\",\"name\":\"Gold\",\"description\":\"100 gold\","
				+ "\"currency\":\"CNY\",\"price\":600,\"originPrice\":800,\"percentOff\":25,\"version\":1}", 1);
		call(pt, "requestReceipteList");
		call(pt, "requestReceipts", "app", "order", "1");
		call(pt, "requestUserInfo");
		call(pt, "getSerial");
		// shutdown comes last because, as PtExtensionTest shows, the context answers nothing after
		// it.
		call(pt, "shutdown");

		FREContext utils = start(new UtilsExtension(), activity);
		call(utils, "getModel");
		call(utils, "getSerial");
		call(utils, "getChannelID");
		call(utils, "getAppKey");

		FREContext ali = start(new AliExtension(), activity);
		call(ali, "init");
		call(ali, "pay", "Gold", 600);
		call(ali, "leave");

		ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		// Each click's toast is read only after the looper has run the posted work.
		for (int id : new int[] { air.com.bririvel.pttower.R.id.filepath, air.com.bririvel.pttower.R.id.filename }) {
			exchange.findViewById(id).performClick();
			ShadowLooper.idleMainLooper();
			System.out.println("ExchangeActivity button -> toast: " + ShadowToast.getTextOfLatestToast());
		}

		MActivity m = Robolectric.buildActivity(MActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/game.html"))).setup().get();
		// The cast holds because MActivity sets a CcWebView as its whole content view, making it
		// the first child.
		WebView web = (WebView) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("MActivity loaded " + shadowOf(web).getLastLoadedUrl());
		// The returned flag and the last loaded url show together whether the key changed the
		// page.
		boolean used = web.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		System.out.println("DPAD_UP used=" + used + " -> " + shadowOf(web).getLastLoadedUrl());
	}

	/**
	 * initialize must run before createContext. The simple name is captured so the receiver lambda
	 * can tag each event with it.
	 */
	private static FREContext start(FREExtension extension, Activity activity) {
		extension.initialize();
		final String name = extension.getClass().getSimpleName();
		FREContext context = extension.createContext("");
		context.setActivity(activity);
		context.setStatusEventReceiver((code, level) -> System.out.println(name + " event " + code + " " + level));
		return context;
	}

	/**
	 * Integers become numeric FREObjects and every other argument is cast to String, so any other
	 * type throws ClassCastException. An unknown function name makes get return null, which then
	 * throws NullPointerException.
	 */
	private static void call(FREContext context, String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
					: FREObject.newObject((String) args[i]);
		}
		FREObject result = context.getFunctions().get(name).call(context, objects);
		// A null result prints bare as null, while strings print in quotes, so an empty string can
		// be told apart from null.
		String value = result == null ? null : result.getAsString();
		System.out.println(name + " -> " + (value == null ? "null" : "\"" + value + "\""));
		// Draining the main looper prints events posted by this call before the next call's
		// output.
		ShadowLooper.idleMainLooper();
	}
}
