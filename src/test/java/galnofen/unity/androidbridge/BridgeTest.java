/*
 * Robolectric tests of the Google+ and virtual-store bridges, called as static methods with ids
 * and JSON strings, the way Unity scripts call them. The game activity is created before each
 * test. Store effects are read back from log lines under the VirtualStore tag, and Google+ effects
 * from account state and the GooglePlus tag. Objects the scripts hand over sit in ObjectManager
 * under string ids, which the store bridge looks up.
 */
package galnofen.unity.androidbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import galnofen.android.virtualstore.AppStoreInfo;
import galnofen.android.virtualstore.ProductPackage;
import galnofen.unity.androidbridge.core.ObjectManager;
import galnofen.unity.androidbridge.googleplus.GooglePlusBridge;
import galnofen.unity.androidbridge.virtualstore.VirtualStoreBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The bridges as the game's scripts call them, with the game's activity up.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

	private Activity activity;

	@Before
	public void setUp() {
		// Built directly, so WBSService is only requested and never run. The store's log lines
		// name this activity, so expected calls are built from it.
		activity = Robolectric.buildActivity(com.pelsano.google.wbs.UnityPlayerNativeActivity.class).setup().get();
	}

	/**
	 * What reached the store stand-in, as it logged it.
	 */
	private static List<String> store() {
		// Gathers every VirtualStore entry logged in this test, in order, so each expectation
		// lists all of the test's store calls.
		final List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VirtualStore")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void googlePlusSignsTheDevicesAccountInAndOut() {
		// The account is added on the shadow AccountManager; login signs in with it, and its name
		// becomes the current id.
		shadowOf(AccountManager.get(activity)).addAccount(new Account("player@example.com", "com.google"));
		GooglePlusBridge.login();
		assertTrue(GooglePlusBridge.isLoggedIn());
		assertEquals("player@example.com", GooglePlusBridge.getCurrentID());

		GooglePlusBridge.logout(true);
		assertFalse(GooglePlusBridge.isLoggedIn());
		assertNull(GooglePlusBridge.getCurrentID());

		// The only effect visible here is the log line, so the last GooglePlus entry is checked.
		GooglePlusBridge.loadPlusOneButton("https://example.com/wbs");
		final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GooglePlus");
		assertEquals("loadPlusOneButton: https://example.com/wbs", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void loginPurchasesAndLogoutReachTheStoreUnpaid() {
		// Only ids holding a ProductPackage reach the store: "info" holds an AppStoreInfo and
		// "unknown" holds nothing, so those two calls log nothing. Each purchase logs as unpaid.
		ObjectManager.getInstance().putObject("package", new ProductPackage("gem50"));
		ObjectManager.getInstance().putObject("info", new AppStoreInfo("1,200", "KRW"));
		VirtualStoreBridge.login();
		VirtualStoreBridge.purchaseWithPackageId("gold100");
		VirtualStoreBridge.purchaseWithProductPackage("package");
		VirtualStoreBridge.purchaseWithProductPackage("info");
		VirtualStoreBridge.purchaseWithProductPackage("unknown");
		VirtualStoreBridge.logout();
		assertEquals(Arrays.asList("login: " + activity, "purchase: gold100 from " + activity + ": unpaid",
				"purchase: gem50 from " + activity + ": unpaid", "logout: " + activity), store());
	}

	@Test
	public void restoreAndSubscriptionsRunOnTheUiThread() throws Exception {
		// Called from a thread other than the main one, as scripts call it. Nothing is logged
		// until the main looper runs, which shows both calls are posted to the UI thread.
		final Thread unity = new Thread(new Runnable() {
			public void run() {
				VirtualStoreBridge.restore();
				VirtualStoreBridge.checkSubscriptions();
			}
		});
		unity.start();
		unity.join();
		assertTrue(store().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("restore: no purchases", "checkSubscriptions: none"), store());
	}

	@Test
	public void queriesHandTheirIdsToTheStore() {
		// Of the three package queries, only the one with packageIds inside "query" is logged.
		// Malformed product JSON still reaches the store, as an empty list.
		VirtualStoreBridge.queryProductPackages("{\"query\":{\"sections\":[\"gems\"],\"packageIds\":[\"gem50\",\"gem100\"]}}");
		VirtualStoreBridge.queryProductPackages("{\"query\":{\"sections\":[\"gems\"]}}");
		VirtualStoreBridge.queryProductPackages("{\"sections\":[\"gems\"],\"packageIds\":[\"gem50\"]}");
		VirtualStoreBridge.queryProducts("[\"a\",\"b\"]");
		VirtualStoreBridge.queryProducts("[\"a\",");
		assertEquals(Arrays.asList("queryProductPackages: sections [gems] packageIds [gem50, gem100]",
				"queryProducts: [a, b]", "queryProducts: []"), store());
	}

	@Test
	public void priceWithCurrencyComesFromTheKeptAppStoreInfo() {
		// Only an AppStoreInfo id yields price and currency joined by a space; a ProductPackage id
		// or an unknown id gives null.
		ObjectManager.getInstance().putObject("info", new AppStoreInfo("1,200", "KRW"));
		ObjectManager.getInstance().putObject("package", new ProductPackage("gem50"));
		assertEquals("1,200 KRW", VirtualStoreBridge.AppStoreInfo.getPriceWithCurrency("info"));
		assertNull(VirtualStoreBridge.AppStoreInfo.getPriceWithCurrency("package"));
		assertNull(VirtualStoreBridge.AppStoreInfo.getPriceWithCurrency("unknown"));
	}

	@Test
	public void consumePackagesNeedsTheStoreLogin() {
		// After logout, consumePackages logs nothing; after login it reaches the store, which
		// reports nothing paid.
		VirtualStoreBridge.logout();
		VirtualStoreBridge.consumePackages();
		VirtualStoreBridge.login();
		VirtualStoreBridge.consumePackages();
		assertEquals(Arrays.asList("logout: " + activity, "login: " + activity, "consumePackages: nothing paid to consume"), store());
	}
}
