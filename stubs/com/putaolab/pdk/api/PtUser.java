/*
 * Stand-in for the billing and sign-in service's client (com.putaolab.pdk.api), which no registry
 * serves. The user signed in to the service.
 */
package com.putaolab.pdk.api;

public class PtUser {

	private final String userName;
	private final String uuid;

	PtUser(String userName, String uuid) {
		this.userName = userName;
		this.uuid = uuid;
	}

	public String getUserName() {
		return userName;
	}

	public String getUuid() {
		return uuid;
	}
}
