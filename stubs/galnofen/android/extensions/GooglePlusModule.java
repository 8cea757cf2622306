/*
 * Stand-in for the Galnofen SDK's Google+ module (the SDK is not rebuilt here).
 */
package galnofen.android.extensions;

import com.google.android.gms.common.api.GoogleApiClient;

import galnofen.android.GalnofenException;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.googleplus.GooglePlus;

/**
 * Gives one shared module whose getPlusClient returns GooglePlus's signed-in client, or throws
 * GalnofenException when nobody is signed in.
 */
public class GooglePlusModule {

	private static final GooglePlusModule module = new GooglePlusModule();

	public static GooglePlusModule getModule() throws ModuleNotFoundException {
		return module;
	}

	public GoogleApiClient getPlusClient() throws GalnofenException {
		if (!GooglePlus.isLoggedIn()) {
			throw new GalnofenException("Nobody is signed in to Google+");
		}
		return GooglePlus.getClient();
	}
}
