/*
 * A mutable request holder. The url is fixed at construction, while the model and params are set
 * afterwards. TopHttpClient.send reads all three on its worker, so set them before sending.
 */
package com.taobao.de.aligame.http.top.request;

import com.taobao.de.aligame.http.TopRequestModel;

import java.util.Map;

/**
 * A gateway request: the url it is posted to, its model and its signed params.
 */
public final class TopRequest {
	private final String url;
	private TopRequestModel model;
	/**
	 * The map is held as given rather than copied.
	 */
	private Map<String, String> params;

	public TopRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public TopRequestModel getModel() {
		return model;
	}

	public void setModel(TopRequestModel model) {
		this.model = model;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
