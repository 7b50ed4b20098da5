/*
 * Drives the extension's functions through the FREContext that AliExtension creates, calling them
 * by name the way the app runtime would. Status events are recorded as "code level" strings and
 * compared only after the main Looper has run the posted work. setUp resets the static state of
 * McBaodianPay, McUser, MagicCenter, AliPayUtils and EnvConfigConstants. It then builds a context
 * on a live Activity and calls init, so every test starts signed out, unpaid and initialised.
 */
package com.example.ptalipaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.pay.McBaodianPay;
import com.yunos.mc.user.McUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AliExtensionTest {

	private final List<String> events = new ArrayList<String>();
	private FREContext ctx;

	@Before
	public void setUp() throws Exception {
		// These classes keep state in statics, so without this reset each test would inherit the
		// previous one's paid flag, user, pending buy and context.
		McBaodianPay.setPaid(false);
		McUser.signOut();
		MagicCenter.unInit();
		AliPayUtils.isGettingConsumeToken = false;
		AliPayUtils.lastPayTitle = null;
		AliPayUtils.buyOpStatus.clear();
		AliPayUtils.buyConStatus.clear();
		EnvConfigConstants.mFREContext = null;
		ctx = new AliExtension().createContext("");
		ctx.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
		ctx.setStatusEventReceiver((code, level) -> events.add(code + " " + level));
		call("init");
		// Lets init's posted work finish before the test starts.
		ShadowLooper.idleMainLooper();
	}

	private void call(String name, FREObject... args) {
		ctx.getFunctions().get(name).call(ctx, args);
	}

	private void pay() throws Exception {
		// pay takes the title as a String and an int; the title comes back as the event's level.
		call("pay", FREObject.newObject("gem"), FREObject.newObject(3));
	}

	private void assertEvents(String... expected) {
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList(expected), events);
	}

	@Test
	public void qrPayCancelsUnpaidSucceedsPaidDropsSecondPendingThenLeaves() throws Exception {
		assertTrue(MagicCenter.isInited());
		pay();
		assertEvents("PAY_RESULT_CANCEL gem");
		McBaodianPay.setPaid(true);
		// Two pays in a row while paid give one success: the second is dropped while the first is
		// still pending.
		pay();
		pay();
		assertEvents("PAY_RESULT_CANCEL gem", "PAY_RESULT_SUCCESS gem");
		call("leave");
		assertFalse(MagicCenter.isInited());
	}

	@Test
	public void baodianNeedsAuthAndLoginSuccessBuysLastTitleAgain() throws Exception {
		final List<String> auth = new ArrayList<String>();
		MagicCenter.setAuthListener(new McUser.IAuthListener() {
			public void onAuthSucess(int from) {
				auth.add("ok " + from);
			}

			public void onError(int errCode, String errMsg) {
				auth.add("error");
			}
		});
		pay();
		// Not signed in, so the auth listener gets an error and no new status event appears.
		AliPayUtils.payByBaodian();
		assertEvents("PAY_RESULT_CANCEL gem");
		assertEquals(Arrays.asList("error"), auth);
		McBaodianPay.setPaid(true);
		// An auth success from pay while still signed out ends in a second cancel.
		new TestUser().onAuthSucess(TestConstants.FROM_PAY);
		assertEvents("PAY_RESULT_CANCEL gem", "PAY_RESULT_CANCEL gem");
		McUser.signIn("u1", "Ann");
		// Once signed in, the same callback buys the last title, gem, again and succeeds.
		new TestUser().onAuthSucess(TestConstants.FROM_PAY);
		assertEvents("PAY_RESULT_CANCEL gem", "PAY_RESULT_CANCEL gem", "PAY_RESULT_SUCCESS gem");
	}

	@Test
	public void cancelBeforeTheTokenConsumesNothingAndFreesTheNextPay() throws Exception {
		McBaodianPay.setPaid(true);
		pay();
		// Runs only the first posted task, so cancel lands before the token step. Nothing is
		// reported, and the next pay is free to succeed.
		ShadowLooper.shadowMainLooper().runOneTask();
		AliPayUtils.cancel();
		assertEvents();
		pay();
		assertEvents("PAY_RESULT_SUCCESS gem");
	}

	@Test
	public void eachBaodianSuccessNamesItsOwnTitleWhenAnotherPayComesFirst() throws Exception {
		McUser.signIn("u1", "Ann");
		McBaodianPay.setPaid(true);
		call("pay", FREObject.newObject("Ruby"), FREObject.newObject(10));
		ShadowLooper.shadowMainLooper().runOneTask();
		// Ruby's first two tasks run before Emerald's pay begins, yet each success names its own
		// title, in order.
		ShadowLooper.shadowMainLooper().runOneTask();
		call("pay", FREObject.newObject("Emerald"), FREObject.newObject(20));
		assertEvents("PAY_RESULT_SUCCESS Ruby", "PAY_RESULT_SUCCESS Emerald");
	}

	@Test
	public void testUserChecksAuthFetchesUserInfoAndLogsIn() {
		TestUser.checkAuthWithoutLogin();
		TestUser.getUserInfo();
		TestUser.lanuchProfile();
		ShadowLooper.idleMainLooper();
		McUser.signIn("u1", "Ann");
		TestUser.getUserInfo();
		TestUser.authroize();
		ShadowLooper.idleMainLooper();
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TestUser")) {
			log.append(item.msg).append('|');
		}
		// The pattern pins the order of TestUser's log lines across the signed-out and signed-in
		// calls, ending with an auth success from 0.
		assertTrue(log.toString(), log.toString().matches(
				"isAuth:false\\|get userinfo error:.*\\|onAuthError:.*\\|userinfo:.*u1.*\\|onAuthSucess. from=0\\|"));
	}

	@Test
	public void exchangeScreenButtonsToastTheResult() {
		// With no FREContext set, the screen's results are checked through its toasts.
		EnvConfigConstants.mFREContext = null;
		ExchangeActivity screen = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		screen.bt1.performClick();
		ShadowLooper.idleMainLooper();
		// bt1 while unpaid shows the failure text; bt2 once paid shows the success text.
		assertEquals("二维码扫码支付失败", ShadowToast.getTextOfLatestToast());
		McBaodianPay.setPaid(true);
		screen.bt2.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("二维码扫码支付成功", ShadowToast.getTextOfLatestToast());
	}
}
