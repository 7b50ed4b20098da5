/*
 * Stand-in for the app runtime's native-extension API (com.adobe.fre), which no registry serves.
 * An FREObject here wraps a String or an int.
 */
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) throws FREWrongThreadException {
		return new FREObject(Integer.valueOf(value));
	}

	/** @throws IllegalStateException when the object wraps an int */
	public String getAsString() throws FREWrongThreadException {
		// Both getters throw IllegalStateException on a type mismatch, where the AIR runtime
		// throws FRETypeMismatchException.
		if (value instanceof Integer) {
			throw new IllegalStateException("not a String: " + value);
		}
		return (String) value;
	}

	/** @throws IllegalStateException when the object does not wrap an int */
	public int getAsInt() throws FREWrongThreadException {
		if (!(value instanceof Integer)) {
			throw new IllegalStateException("not an int: " + value);
		}
		return (Integer) value;
	}
}
