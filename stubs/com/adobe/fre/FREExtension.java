/*
 * Stand-in for the app runtime's native-extension API (com.adobe.fre), which no registry serves.
 * It holds only the members this project calls; the runtime itself is not rebuilt.
 */
package com.adobe.fre;

/** What the runtime loads: it calls the no-argument constructor, initialize, then createContext. */
public interface FREExtension {

	FREContext createContext(String contextType);

	void dispose();

	void initialize();
}
