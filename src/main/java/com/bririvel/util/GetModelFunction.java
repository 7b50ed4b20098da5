/*
 * Wraps the cpuinfo hardware name from DeviceUtil.getModel in an FREObject; that name may be null,
 * and FREWrongThreadException yields null.
 */
package com.bririvel.util;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class GetModelFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject strObj = null;
		try {
			strObj = FREObject.newObject(DeviceUtil.getModel());
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		return strObj;
	}

}
