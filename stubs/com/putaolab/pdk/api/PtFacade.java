/*
 * Stand-in for the billing and sign-in service's client (com.putaolab.pdk.api), which no registry
 * serves. The store, the payments and the signed-in user live in this process: the store sells
 * what setProducts registered, a purchase is paid only after setPaid(true), and a user is signed
 * in only after signIn. Every answer goes to the listener later, posted to the main Looper.
 */
package com.putaolab.pdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PtFacade {

	private static final int ERROR_NOT_INITIALIZED = 1;
	private static final int ERROR_NOT_PAID = 2;
	private static final int ERROR_NO_RECEIPT = 3;
	private static final int ERROR_NOT_SIGNED_IN = 4;

	/** The status of a receipt whose purchase was paid. */
	private static final int STATUS_PAID = 1;

	private static final PtFacade INSTANCE = new PtFacade();

	private static final Map<String, PtProduct> products = new LinkedHashMap<String, PtProduct>();
	private static boolean paid;
	private static PtUser user;

	private final List<PtReceipt> receipts = new ArrayList<PtReceipt>();
	private boolean initialized;

	private PtFacade() {
	}

	public static PtFacade getInstance() {
		return INSTANCE;
	}

	/** Test side: the store's products become these. */
	public static void setProducts(PtProduct... list) {
		products.clear();
		for (PtProduct product : list) {
			products.put(product.getProductId(), product);
		}
	}

	/** Test side: whether purchases from now on are paid (they are not by default). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test side: signs this user in; a null userName signs whoever it was out. */
	public static void signIn(String userName, String uuid) {
		user = userName == null ? null : new PtUser(userName, uuid);
	}

	public void init(Activity activity, String developerId, String signKey, String verifyKey) {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/** Ends the session: not initialised, and the receipts it kept are dropped. */
	public void shutdown() {
		initialized = false;
		receipts.clear();
	}

	/** Answers the registered products that the comma-separated ids name, in their order. */
	public void requestProductList(String productIds, PtResponseListener<ArrayList<PtProduct>> listener) {
		if (!initialized) {
			failure(listener, ERROR_NOT_INITIALIZED, "not initialized");
			return;
		}
		ArrayList<PtProduct> list = new ArrayList<PtProduct>();
		for (String id : productIds.split(",")) {
			PtProduct product = products.get(id.trim());
			if (product != null) {
				list.add(product);
			}
		}
		success(listener, list);
	}

	public void requestPurchase(PtProduct product, int count, PtPurchaseListener<PtReceipt> listener) {
		if (!initialized) {
			failure(listener, ERROR_NOT_INITIALIZED, "not initialized");
			return;
		}
		ready(listener);
		if (!paid) {
			failure(listener, ERROR_NOT_PAID, "not paid");
			return;
		}
		long now = System.currentTimeMillis();
		PtReceipt receipt = new PtReceipt(product.getProductId(), product.getCurrency(), product.getPrice(),
				count, now, now, UUID.randomUUID().toString(), user == null ? null : user.getUuid(), STATUS_PAID);
		receipts.add(receipt);
		success(listener, receipt);
	}

	public void requestReceipteList(PtPurchaseListener<ArrayList<PtReceipt>> listener) {
		if (!initialized) {
			failure(listener, ERROR_NOT_INITIALIZED, "not initialized");
			return;
		}
		ready(listener);
		success(listener, new ArrayList<PtReceipt>(receipts));
	}

	/** Answers the kept receipt whose uuid is order. */
	public void requestReceipts(String app, String order, String version, PtPurchaseListener<PtReceipt> listener) {
		if (!initialized) {
			failure(listener, ERROR_NOT_INITIALIZED, "not initialized");
			return;
		}
		ready(listener);
		for (PtReceipt receipt : receipts) {
			if (receipt.getUuid().equals(order)) {
				success(listener, receipt);
				return;
			}
		}
		failure(listener, ERROR_NO_RECEIPT, "no receipt " + order);
	}

	public void requestUserInfo(PtResponseListener<PtUser> listener) {
		if (!initialized) {
			failure(listener, ERROR_NOT_INITIALIZED, "not initialized");
		} else if (user == null) {
			failure(listener, ERROR_NOT_SIGNED_IN, "not signed in");
		} else {
			success(listener, user);
		}
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private void ready(final PtPurchaseListener<?> listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onReady();
			}
		});
	}

	private <T> void success(final PtResponseListener<T> listener, final T result) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(result);
			}
		});
	}

	private void failure(final PtResponseListener<?> listener, final int code, final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onFailure(code, message);
			}
		});
	}
}
