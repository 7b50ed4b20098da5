/*
 * Pairs a request name, used in log lines, with the class that TopHttpClient parses a non-error
 * answer into. Both are fixed at construction.
 */
package com.taobao.de.aligame.http;

/**
 * A kind of gateway request: its name and the class its answer is parsed into.
 */
public final class TopRequestModel {
	private final String name;
	private final Class<?> responseClass;

	public TopRequestModel(String name, Class<?> responseClass) {
		this.name = name;
		this.responseClass = responseClass;
	}

	public String getName() {
		return name;
	}

	public Class<?> getResponseClass() {
		return responseClass;
	}
}
