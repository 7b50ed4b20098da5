/*
 * Backs the init bridge function by passing three string arguments and the host activity to the
 * payment facade's init.
 */
package com.bririvel.pdk.api;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.putaolab.pdk.api.PtFacade;

/**
 * ================================================
 *  初始化
 *  javascript：function init(developerId:String, singKey:String, verifyKey:String):void
 * ================================================
 * @Package com.bririvel.pdk.api
 */
public class PtInitFunction  implements FREFunction{

	/**
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args){
		
		Activity activity = context.getActivity();
		try {
			// Arguments are positional: developer id, then sign key, then verify key. A missing or
			// non-string argument throws, and the catch only logs it, so init is skipped. The call
			// returns null either way.
			String developerId = args[0].getAsString();
			String signKey = args[1].getAsString();
			String verifyKey = args[2].getAsString();
			PtFacade.getInstance().init(activity, developerId, signKey, verifyKey);
		} catch(Exception e) {
			Log.e("PTLOG", e.getMessage());
		}
		return null;
	}

}
