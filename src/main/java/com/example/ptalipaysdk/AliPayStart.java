package com.example.ptalipaysdk;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class AliPayStart implements FREFunction {

	@Override
	public FREObject call(FREContext arg0, FREObject[] arg1) {
		EnvConfigConstants.mFREContext = arg0;
		try {
			// Arguments: title (String), amount (int).
			AliPayUtils.startPay(arg1[0].getAsString(), arg1[1].getAsInt());
		} catch (Exception e) {
			Log.e("AliPayStart", "" + e);
		}
		return null;
	}
}
