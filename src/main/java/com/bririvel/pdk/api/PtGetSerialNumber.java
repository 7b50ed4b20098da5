/*
 * Backs the getSerial bridge function by wrapping the string from DeviceUtil.getSerial in an
 * FREObject for the script side.
 */
package com.bririvel.pdk.api;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

/**
 * 获取序列号
 * @Package com.bririvel.pdk.api
 */
public class PtGetSerialNumber implements FREFunction{

	/**
	 * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext, com.adobe.fre.FREObject[])
	 */
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		FREObject strObj = null;
		try {
			// If the wrapper is built off the runtime's thread, the exception is printed and null
			// is returned.
			strObj = FREObject.newObject(DeviceUtil.getSerial());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return strObj;
	}

}
