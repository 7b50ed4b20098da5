/*
 * Maps the three payment function names to their handlers, which the runtime looks up by key. A
 * fresh map is made on each getFunctions call, and dispose has nothing to release.
 */
package com.example.ptalipaysdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AliContext extends FREContext {

	@Override
	public void dispose() {

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// The keys must match the names the ActionScript side passes to call().
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("init", new AliPayInit());
		functionMap.put("leave", new AliPayLeave());
		functionMap.put("pay", new AliPayStart());
		return functionMap;
	}

}
