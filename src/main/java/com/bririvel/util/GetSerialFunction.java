/*
 * Returns the hardware address string from DeviceUtil.getSerial to the AIR side. That string may
 * be empty or null, and FREWrongThreadException yields null.
 */
package com.bririvel.util;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetSerialFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject strObj = null;
		try {
			strObj = FREObject.newObject(DeviceUtil.getSerial());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return strObj;
	}

}
