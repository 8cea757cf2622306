/*
 * Gives Unity static entry points into the virtual store: sign-in, purchases, restores, product
 * and package queries, subscription checks and consumption. Arguments arrive as strings: plain
 * IDs, JSON text parsed by toStringArr, or keys that ObjectManager resolves to objects stored
 * earlier. restore and checkSubscriptions are posted to the activity's UI thread, so they return
 * before the store call runs.
 */
package galnofen.unity.androidbridge.virtualstore;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.extensions.VirtualStoreModule;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.android.virtualstore.ProductPackageQuery;
import galnofen.android.virtualstore.VirtualStore;
import galnofen.android.virtualstore.exception.VirtualStoreException;
import galnofen.unity.androidbridge.core.ObjectManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VirtualStoreBridge {
	public static void login() {
		VirtualStore.login(UnityPlayer.currentActivity);
	}
	
	public static void logout() {
		VirtualStore.logout(UnityPlayer.currentActivity);
	}
	
	public static void purchaseWithPackageId(String packageId) {
		VirtualStore.purchase(packageId, UnityPlayer.currentActivity);
	}
	
	public static void purchaseWithProductPackage(final String productPackageObjectId) {
		try {
			// An object of another type throws ClassCastException here, which the broad catch
			// prints, so no purchase starts.
			ProductPackage productPackage = (ProductPackage) ObjectManager.getInstance().getObject(productPackageObjectId);
			VirtualStore.purchase(productPackage, UnityPlayer.currentActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void restore() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VirtualStore.restore();				
			}
		});
	}
	
	public static void queryProductPackages(String msg) {
		try {
			JSONObject jobj = new JSONObject(msg);
			// Expects {"query":{"sections":[...],"packageIds":[...]}}. A missing object or array
			// throws JSONException, which is printed, and no query is sent.
			jobj = jobj.getJSONObject("query");
			// Each array is turned back into text and parsed again by toStringArr to get a
			// String[].
			String[] sections = toStringArr(jobj.getJSONArray("sections").toString());
			String[] packageIds = toStringArr(jobj.getJSONArray("packageIds").toString());
			VirtualStore.queryProductPackages(new ProductPackageQuery().sections(sections).packageIds(packageIds));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void queryProducts(String msg) {
		// msg is a JSON array of product IDs, e.g. ["a","b"] gives a two-element array; malformed
		// text sends the query with an empty array.
		String[] ids = toStringArr(msg);
		VirtualStore.queryProducts(ids);
	}
	
	public static void checkSubscriptions() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				VirtualStore.checkSubscriptions();
			}
		});
	}
	
	// Parses a JSON array of strings; returns an empty array if the input is not valid JSON.
	private static String[] toStringArr(String msg) {
		try {
			JSONArray jarr = new JSONArray(msg);
			// Sized from the parsed length so indices 0 to length-1 fill every slot; an empty JSON
			// array gives a zero-length result.
			String[] arr = new String[jarr.length()];
			for (int i=0; i<jarr.length(); i++) {
				arr[i] = jarr.getString(i);
			}
			return arr;			
		} catch (JSONException e) {
			e.printStackTrace();
			return new String[0];
		}
	}
	
	public static class AppStoreInfo {
		public static String getPriceWithCurrency(String objectId) {
			Object obj = ObjectManager.getInstance().getObject(objectId);
			// A missing entry or an object of another type returns null; instanceof alone already
			// rejects null.
			if (obj != null && obj instanceof galnofen.android.virtualstore.AppStoreInfo) {
				return ((galnofen.android.virtualstore.AppStoreInfo) obj).getLocalPriceWithCurrency();
			} else {
				return null;
			}
		}
	}
	
	public static void consumePackages() {
		try {
			Log.d("galnofen", "consumePackages");
			// Errors from the module lookup or from consumption, including a ClassCastException,
			// are printed and swallowed, so the caller gets no signal.
			VirtualStoreModule.getModule().consumePackages();
		} catch (VirtualStoreException e) {
			e.printStackTrace();
		} catch (ModuleNotFoundException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
}
