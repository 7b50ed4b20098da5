/*
 * Stores the calling context in EnvConfigConstants first, then starts a payment with the title and
 * amount. Any failure, including missing arguments, is only logged, and null is always returned.
 */
package com.example.ptalipaysdk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AliPayStart implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		EnvConfigConstants.mFREContext = context;
		try {
			// Arguments: title (String), amount (int).
			AliPayUtils.startPay(args[0].getAsString(), args[1].getAsInt());
		} catch (Exception e) {
			Log.e("AliPayStart", "" + e);
		}
		return null;
	}
}
