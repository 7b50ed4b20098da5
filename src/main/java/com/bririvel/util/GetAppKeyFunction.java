/*
 * Returns the app's "DC_APPID" manifest meta-data value, or "unknown", to the AIR side. The result
 * is null if creating the string object throws FREWrongThreadException.
 */
package com.bririvel.util;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetAppKeyFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject strObj = null;
		try {
			strObj = FREObject.newObject(DeviceUtil.getAppKey(context.getActivity()));
			Log.e("appid", strObj+"-----------");
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return strObj;
	}

}
