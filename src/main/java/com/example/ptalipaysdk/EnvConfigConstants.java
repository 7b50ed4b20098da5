package com.example.ptalipaysdk;

import android.app.Activity;

import com.adobe.fre.FREContext;

/**
 * Holds the SDK credentials and the FRE context that payment results go to; mFREContext stays null
 * until AliPayInit, AliPayLeave or AliPayStart runs.
 */
public class EnvConfigConstants {

	// 阿里游戏sdk
	public final static String APPKEY = "YOUR_APP_KEY";
	
	public final static String APP_SECRET = "YOUR_APP_SECRET";

	// 宝点
	public static final String BAODIAN_SECRET_KEY = "YOUR_BAODIAN_SECRET_KEY";
	
	// 上下文
	public static FREContext mFREContext;
	// 上下文
	public static Activity mActivity;
}
