/*
 * Stand-in for the app runtime's native-extension API (com.adobe.fre), which no registry serves.
 */
package com.adobe.fre;

/** A native function that the runtime calls by the name its context maps it to. */
public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
