/*
 * Stand-in for the Galnofen SDK's store module (billing is not rebuilt here): nothing is ever
 * paid, so there is nothing to consume.
 */
package galnofen.android.extensions;

import android.util.Log;

import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.virtualstore.VirtualStore;
import galnofen.android.virtualstore.exception.VirtualStoreException;

public class VirtualStoreModule {

	private static final VirtualStoreModule module = new VirtualStoreModule();

	public static VirtualStoreModule getModule() throws ModuleNotFoundException {
		return module;
	}

	public void consumePackages() throws VirtualStoreException {
		if (!VirtualStore.isLoggedIn()) {
			throw new VirtualStoreException("Not logged in to the store");
		}
		Log.i("VirtualStore", "consumePackages: nothing paid to consume");
	}
}
