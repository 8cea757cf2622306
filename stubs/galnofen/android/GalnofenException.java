/*
 * Stand-in for the Galnofen SDK's GalnofenException (the SDK is not rebuilt here).
 */
package galnofen.android;

public class GalnofenException extends Exception {

	public GalnofenException() {
	}

	public GalnofenException(String message) {
		super(message);
	}
}
