/*
 * Helpers for user auth and profile calls, and the auth listener that AliPayUtils registers with
 * the SDK. Auth results arrive through onAuthSucess and onError. A success from the pay origin
 * calls AliPayUtils.reBuy, which completes a purchase that stopped for login.
 */
package com.example.ptalipaysdk;

import com.de.aligame.tv.models.BaodianUserInfo;
import com.yunos.mc.user.AuthManager;
import com.yunos.mc.user.McUser;
import com.yunos.mc.utils.AliBaseError;
import com.yunos.mc.utils.McLog;

public class TestUser implements McUser.IAuthListener {

    static String TAG = TestUser.class.getSimpleName();

    public static void checkAuthWithoutLogin() {
    	boolean isAuth = McUser.checkAuthWithoutLogin();
    	McLog.d(TAG, "isAuth:"+isAuth);
    }

    public static void checkAuthWithLogin() {
        // Runs the auth check and login request on a new thread instead of the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	boolean isAuth = McUser.isAuth();
            	McLog.d(TAG, "isAuth:"+isAuth);
                McUser.loginAuth(0);
            }
        }).start();
    }
    
    public static void authroize() {
        McUser.loginAuth(0);
    }
    
    public static void getUserInfo() {
	    McUser.getUserInfo(new AuthManager.IGetUserinfoListener() {
	    	@Override
	    	public void onSuccess(BaodianUserInfo userInfo) {
	    		McLog.d(TAG, "userinfo:"+userInfo);
	    	}

	    	@Override
	    	public void onError(int errCode) {
	    		McLog.d(TAG, "get userinfo error:"+errCode+" "+AliBaseError.getErrMsg(errCode));
	    	}
	    });
    }
    
    public static void lanuchProfile() {
		if (McUser.checkAuthWithLogin(TestConstants.FROM_PROFILE)) {
        	McUser.launchProfile();
        }
    }

	@Override
	public void onAuthSucess(int from) {
		McLog.d(TAG, "onAuthSucess. from="+from);
		// Only pay-origin auth replays the purchase; other origins are just logged.
		if (from  == TestConstants.FROM_PAY) {
            AliPayUtils.reBuy();
        }
	}

	@Override
	public void onError(int errCode, String errMsg) {
		McLog.d(TAG, "onAuthError:"+errCode+" errMsg:"+errMsg);
	}
}
