/*
 * An immutable set of request targets. The online constant is the only preset here, and any other
 * environment comes from the public constructor.
 */
package com.de.aligame.topsdk.service;

/**
 * Where TopService sends its requests: the api url, the gateway, and extra settings.
 */
public final class TopEvnConfig {
	/** The platform's online environment (placeholder hosts). */
	public static final TopEvnConfig TOP_ENV_CONFIG_ONLINE =
			new TopEvnConfig("http://api.gateway.invalid/", "http://gateway.invalid/router/rest", "");

	private final String apiUrl;
	private final String gateway;
	private final String extraConfig;

	public TopEvnConfig(String apiUrl, String gateway, String extraConfig) {
		this.apiUrl = apiUrl;
		this.gateway = gateway;
		this.extraConfig = extraConfig;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getGateway() {
		return gateway;
	}

	public String getExtraConfig() {
		return extraConfig;
	}
}
