/*
 * Stand-in for the Galnofen SDK's product package query (the SDK is not rebuilt here).
 */
package galnofen.android.virtualstore;

import java.util.Arrays;

public class ProductPackageQuery {

	private String[] sections;
	private String[] packageIds;

	public ProductPackageQuery sections(String[] sections) {
		this.sections = sections;
		return this;
	}

	public ProductPackageQuery packageIds(String[] packageIds) {
		this.packageIds = packageIds;
		return this;
	}

	@Override
	public String toString() {
		return "sections " + Arrays.toString(sections) + " packageIds " + Arrays.toString(packageIds);
	}
}
