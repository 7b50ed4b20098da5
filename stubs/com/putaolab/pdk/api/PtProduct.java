/*
 * Stand-in for the billing and sign-in service's client (com.putaolab.pdk.api), which no registry
 * serves. A product of the store; prices are in the currency's smallest unit.
 */
package com.putaolab.pdk.api;

public class PtProduct {

	private final String productId;
	private final String name;
	private final String description;
	private final String currency;
	private final int price;
	private final int originPrice;
	private final int percentOff;
	private final int version;

	public PtProduct(String productId, String name, String description, String currency, int price,
			int originPrice, int percentOff, int version) {
		this.productId = productId;
		this.name = name;
		this.description = description;
		this.currency = currency;
		this.price = price;
		this.originPrice = originPrice;
		this.percentOff = percentOff;
		this.version = version;
	}

	public String getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCurrency() {
		return currency;
	}

	public int getPrice() {
		return price;
	}

	public int getOriginPrice() {
		return originPrice;
	}

	public int getPercentOff() {
		return percentOff;
	}

	public int getVersion() {
		return version;
	}
}
