/*
 * Stand-in for the billing and sign-in service's client (com.putaolab.pdk.api), which no registry
 * serves. PtFacade calls a listener later, on the main thread, with the answer to a request.
 */
package com.putaolab.pdk.api;

public interface PtResponseListener<T> {

	void onSuccess(T result);

	void onFailure(int errorCode, String errorMessage);

	void onCancel();
}
