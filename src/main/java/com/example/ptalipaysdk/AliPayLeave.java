/*
 * FRE function that saves the calling context, shuts the SDK down if it is initialized, then
 * reports leaving the game.
 */
package com.example.ptalipaysdk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AliPayLeave implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		EnvConfigConstants.mFREContext = context;
		Log.e("AliPayInit", "leavegame----------");
		AliPayUtils.unInit();
		AliPayUtils.leaveGame();
		return null;
	}
}
