/*
 * Stand-in for Google Play services' client (sign-in is not rebuilt here): it holds the
 * signed-in account's name.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {

	private final String accountName;

	public GoogleApiClient(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountName() {
		return accountName;
	}
}
