package com.example.ptalipaysdk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AliPayLeave implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		EnvConfigConstants.mFREContext = arg0;
		Log.e("AliPayInit", "leavegame----------");
		// Releases the SDK before reporting the game left, the reverse of AliPayInit.
		AliPayUtils.unInit();
		AliPayUtils.leaveGame();
		return null;
	}
}
