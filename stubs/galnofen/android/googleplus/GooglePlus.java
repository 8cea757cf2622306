/*
 * Stand-in for the Galnofen SDK's Google+ sign-in (the SDK and Google's sign-in are not rebuilt
 * here): login signs in the device's first com.google account, logging (tag "GooglePlus") each
 * call it gets.
 */
package galnofen.android.googleplus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.unity3d.player.UnityPlayer;

public final class GooglePlus {

	private static final String TAG = "GooglePlus";

	private static GoogleApiClient client;

	/**
	 * Stays signed out when the device has no com.google account.
	 */
	public static void login() {
		final Account[] accounts = AccountManager.get(UnityPlayer.currentActivity).getAccountsByType("com.google");
		if (accounts.length > 0) {
			client = new GoogleApiClient(accounts[0].name);
		}
		Log.i(TAG, "login: " + (client == null ? "no account" : client.getAccountName()));
	}

	public static void logout(boolean revoke) {
		client = null;
		Log.i(TAG, "logout: revoke " + revoke);
	}

	public static boolean isLoggedIn() {
		return client != null;
	}

	public static void loadPlusOneButton(String url) {
		Log.i(TAG, "loadPlusOneButton: " + url);
	}

	/**
	 * The signed-in client, null when nobody is signed in.
	 */
	public static GoogleApiClient getClient() {
		return client;
	}
}
