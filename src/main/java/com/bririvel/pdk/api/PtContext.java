/*
 * Exposes the bridge's callable functions to the runtime. getFunctions builds a fresh map on each
 * call from the names the script side invokes to newly created function objects, so each name gets
 * its own instance. dispose releases nothing.
 */
package com.bririvel.pdk.api;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * @Package com.bririvel.pdk.api
 */
public class PtContext extends FREContext {

	/**
	 * @see com.adobe.fre.FREContext#dispose()
	 */
	@Override
	public void dispose() {

	}

	/**
	 * @see com.adobe.fre.FREContext#getFunctions()
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new PtInitFunction());
		functionMap.put("requestProductList", new PtRequestProductList());
		functionMap.put("requestPurchase", new PtRequestPurchase());
		functionMap.put("requestReceipteList", new PtRequestReceipteList());
		functionMap.put("requestReceipts", new PtRequestReceipts());
		functionMap.put("requestUserInfo", new PtRequestUserInfo());
		functionMap.put("shutdown", new PtShutdownFunction());
		functionMap.put("getSerial", new PtGetSerialNumber());
		return functionMap;
	}

}
