/*
 * AIR native extension entry point that returns a new AliContext for every context type;
 * initialize and dispose do nothing.
 */
package com.example.ptalipaysdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AliExtension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new AliContext();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void initialize() {

	}

}
