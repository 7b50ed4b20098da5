/*
 * Stand-in for the billing and sign-in service's client (com.putaolab.pdk.api), which no registry
 * serves. A purchase-side listener is first told that the request is under way (onReady).
 */
package com.putaolab.pdk.api;

public interface PtPurchaseListener<T> extends PtResponseListener<T> {

	void onReady();
}
