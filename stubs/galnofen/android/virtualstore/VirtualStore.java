/*
 * Stand-in for the Galnofen SDK's store (billing is not rebuilt here). It logs (tag
 * "VirtualStore") each call it gets and answers unpaid: every purchase ends unpaid, restore and
 * subscriptions find nothing.
 */
package galnofen.android.virtualstore;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public final class VirtualStore {

	private static final String TAG = "VirtualStore";

	private static boolean loggedIn = false;

	public static void login(Activity activity) {
		loggedIn = true;
		Log.i(TAG, "login: " + activity);
	}

	public static void logout(Activity activity) {
		loggedIn = false;
		Log.i(TAG, "logout: " + activity);
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void purchase(String packageId, Activity activity) {
		Log.i(TAG, "purchase: " + packageId + " from " + activity + ": unpaid");
	}

	public static void purchase(ProductPackage productPackage, Activity activity) {
		purchase(productPackage.getPackageId(), activity);
	}

	public static void restore() {
		Log.i(TAG, "restore: no purchases");
	}

	public static void queryProductPackages(ProductPackageQuery query) {
		Log.i(TAG, "queryProductPackages: " + query);
	}

	public static void queryProducts(String[] ids) {
		Log.i(TAG, "queryProducts: " + Arrays.toString(ids));
	}

	public static void checkSubscriptions() {
		Log.i(TAG, "checkSubscriptions: none");
	}
}
