/*
 * Stand-in for the billing and sign-in SDK's user API (com.yunos.mc), which no registry serves.
 * Nobody is signed in (and so nobody has authorised the app) until a test's own call of signIn.
 * Callbacks are posted to the main Looper.
 */
package com.yunos.mc.user;

import android.os.Handler;
import android.os.Looper;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.mc.MagicCenter;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;

public class McUser {

	public interface IAuthListener {
		void onAuthSucess(int from);

		void onError(int errCode, String errMsg);
	}

	private static String userId;

	private static String nick;

	/** Test side: a user signs in and authorises the app. */
	public static void signIn(String id, String name) {
		userId = id;
		nick = name;
	}

	/** Test side: the user signs out. */
	public static void signOut() {
		userId = null;
		nick = null;
	}

	public static boolean isAuth() {
		return userId != null;
	}

	public static boolean checkAuthWithoutLogin() {
		return isAuth();
	}

	/** Answers whether the user is authorised; when not, runs the login. */
	public static boolean checkAuthWithLogin(int from) {
		if (isAuth()) {
			return true;
		}
		loginAuth(from);
		return false;
	}

	/**
	 * The login: reports onAuthSucess(from) to the auth listener
	 * once a user is signed in, else onError.
	 */
	public static void loginAuth(final int from) {
		new Handler(Looper.getMainLooper()).post(() -> {
			IAuthListener listener = MagicCenter.getAuthListener();
			if (listener == null) {
				return;
			}
			if (isAuth()) {
				listener.onAuthSucess(from);
			} else {
				listener.onError(AliBaseError.LOGIN_NOT_DONE,
						AliBaseError.getErrMsg(AliBaseError.LOGIN_NOT_DONE));
			}
		});
	}

	public static void getUserInfo(final AuthManager.IGetUserinfoListener listener) {
		final BaodianUserInfo info = isAuth() ? new BaodianUserInfo(userId, nick) : null;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (info != null) {
				listener.onSuccess(info);
			} else {
				listener.onError(AliBaseError.NOT_AUTHORISED);
			}
		});
	}

	public static void launchProfile() {
		McLog.d("McUser", "profile of " + userId + " (" + nick + ")");
	}
}
