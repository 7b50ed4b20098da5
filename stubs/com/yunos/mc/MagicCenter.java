/*
 * Stand-in for the billing and sign-in SDK (com.yunos.mc), which no registry serves: its entry point,
 * with only the members this project calls. Callbacks are posted to the main Looper.
 */
package com.yunos.mc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;

public class MagicCenter {

	public interface IInitListener {
		void onInitFinish();

		void onInitError(int errCode);
	}

	private static boolean inited;

	private static McUser.IAuthListener authListener;

	/**
	 * Reports onInitFinish, after which isInited is true until unInit; onInitError without a context,
	 * an app key or an app secret.
	 */
	public static void init(final Context context, final String appKey, final String appSecret, boolean debug,
			final IInitListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (context == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
				listener.onInitError(AliBaseError.INIT_PARAM_INVALID);
				return;
			}
			inited = true;
			listener.onInitFinish();
		});
	}

	public static boolean isInited() {
		return inited;
	}

	public static void unInit() {
		inited = false;
	}

	public static void logSwitch(boolean on) {
		McLog.setSwitch(on);
	}

	/** Where the login (McUser.loginAuth) reports. */
	public static void setAuthListener(McUser.IAuthListener listener) {
		authListener = listener;
	}

	public static McUser.IAuthListener getAuthListener() {
		return authListener;
	}
}
