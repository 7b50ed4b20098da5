package com.bririvel.util;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class UtilsExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		// Every context type gets a fresh UtilsContext; contextType is ignored.
		return new UtilsContext();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void initialize() {
	}

}
