/*
 * Stand-in for the Galnofen SDK's store price of a product (the SDK is not rebuilt here).
 */
package galnofen.android.virtualstore;

public class AppStoreInfo {

	private final String localPrice;
	private final String currency;

	public AppStoreInfo(String localPrice, String currency) {
		this.localPrice = localPrice;
		this.currency = currency;
	}

	public String getLocalPriceWithCurrency() {
		return localPrice + " " + currency;
	}
}
