/*
 * FRE function that saves the calling context for later payment events, initializes the payment
 * SDK with its activity, then reports entering the game.
 */
package com.example.ptalipaysdk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AliPayInit implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		EnvConfigConstants.mFREContext = context;
		Log.e("AliPayInit", "sssssssssssssss-------11111111111");
		AliPayUtils.initTvGameSDK(context.getActivity());
		AliPayUtils.enterGame();
		return null;
	}
}
