package com.bririvel.util;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class UtilsExtension implements FREExtension {

	@Override
	public FREContext createContext(String extId) {
		// Every extension id gets a fresh UtilsContext; extId is ignored.
		return new UtilsContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

}
