/*
 * Serves as the extension entry point. initialize only logs under the PTLOG tag. createContext
 * ignores the requested context type and returns a new PtContext on every call, and that context
 * supplies the function table.
 */
package com.bririvel.pdk.api;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * @Package com.bririvel.pdk.api
 */
public class PtExtension implements FREExtension {

	/**
	 * @see com.adobe.fre.FREExtension#createContext(java.lang.String)
	 */
	@Override
	public FREContext createContext(String contextType) {
		return new PtContext();
	}

	/**
	 * @see com.adobe.fre.FREExtension#dispose()
	 */
	@Override
	public void dispose() {
	}

	/**
	 * @see com.adobe.fre.FREExtension#initialize()
	 */
	@Override
	public void initialize() {
		Log.i("PTLOG", "PtExtension initialized.");
	}

}
