/*
 * Stand-in for the billing and sign-in service's client (com.putaolab.pdk.api), which no registry
 * serves. The receipt of a paid purchase, as PtFacade makes it.
 */
package com.putaolab.pdk.api;

public class PtReceipt {

	private final String productId;
	private final String currency;
	private final int price;
	private final int count;
	private final long purchaseDate;
	private final long generateDate;
	private final String uuid;
	private final String gamerId;
	private final int status;

	PtReceipt(String productId, String currency, int price, int count, long purchaseDate,
			long generateDate, String uuid, String gamerId, int status) {
		this.productId = productId;
		this.currency = currency;
		this.price = price;
		this.count = count;
		this.purchaseDate = purchaseDate;
		this.generateDate = generateDate;
		this.uuid = uuid;
		this.gamerId = gamerId;
		this.status = status;
	}

	public String getProductId() {
		return productId;
	}

	public String getCurrency() {
		return currency;
	}

	public int getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}

	public long getPurchaseDate() {
		return purchaseDate;
	}

	public long getGenerateDate() {
		return generateDate;
	}

	public String getUuid() {
		return uuid;
	}

	public String getGamerId() {
		return gamerId;
	}

	public int getStatus() {
		return status;
	}
}
