/*
 * After TopHttpClient.send, at most one of onBusinessError, onBusinessOK or onHttpRecvError is
 * called per request, on the worker thread. Handlers that touch views must post their work to the
 * main thread.
 */
package com.taobao.de.aligame.http.top.request;

import com.taobao.de.aligame.http.model.TopErrorRsp;

/**
 * Receives the outcome of a request sent with TopHttpClient.send, on the client's thread.
 */
public interface TopRequestListener {
	void onHttpRecvCancelled(TopRequest request);

	void onBusinessError(TopRequest request, TopErrorRsp error);

	void onBusinessOK(TopRequest request, Object returnValue);

	void onHttpRecvError(TopRequest request, Throwable httpException, String errorMsg);
}
