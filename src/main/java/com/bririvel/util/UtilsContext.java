/*
 * Maps the four utility function names to their handlers, which the runtime looks up by these
 * keys. A new map is built on every getFunctions call, and dispose has nothing to release.
 */
package com.bririvel.util;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class UtilsContext extends FREContext {

	@Override
	public void dispose() {
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys must match the names the ActionScript side passes to call().
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("getModel", new GetModelFunction());
		functionMap.put("getSerial", new GetSerialFunction());
		functionMap.put("getChannelID", new GetChannelIDFunction());
		functionMap.put("getAppKey", new GetAppKeyFunction());
		return functionMap;
	}

}
