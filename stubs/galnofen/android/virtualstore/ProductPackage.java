/*
 * Stand-in for the Galnofen SDK's product package (the SDK is not rebuilt here).
 */
package galnofen.android.virtualstore;

public class ProductPackage {

	private final String packageId;

	public ProductPackage(String packageId) {
		this.packageId = packageId;
	}

	public String getPackageId() {
		return packageId;
	}
}
