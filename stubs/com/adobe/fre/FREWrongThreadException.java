/*
 * Stand-in for the app runtime's native-extension API (com.adobe.fre), which no registry serves.
 */
package com.adobe.fre;

/** Thrown by the runtime when an object is used off its thread; this stand-in never throws it. */
public class FREWrongThreadException extends Exception {

	private static final long serialVersionUID = 1L;
}
