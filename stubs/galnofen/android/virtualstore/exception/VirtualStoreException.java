/*
 * Stand-in for the Galnofen SDK's VirtualStoreException (the SDK is not rebuilt here).
 */
package galnofen.android.virtualstore.exception;

import galnofen.android.GalnofenException;

public class VirtualStoreException extends GalnofenException {

	public VirtualStoreException(String message) {
		super(message);
	}
}
