/*
 * Exposes Google+ sign-in, sign-out, the +1 button and the signed-in user's ID as static calls.
 * All but getCurrentID delegate straight to GooglePlus; getCurrentID queries the People API
 * through the Google+ module's API client.
 */
package galnofen.unity.androidbridge.googleplus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import galnofen.android.GalnofenException;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.googleplus.GooglePlus;

public class GooglePlusBridge {

	public static void logout(boolean revoke) {
		GooglePlus.logout(revoke);
	}
	
	public static void login() {
		GooglePlus.login();
	}
	
	public static boolean isLoggedIn() {
		return GooglePlus.isLoggedIn();
	}
	
	public static void loadPlusOneButton(String url) {
		GooglePlus.loadPlusOneButton(url);
	}
	
	public static String getCurrentID(){
		try {
			GoogleApiClient mGAPIClient = GooglePlusModule.getModule().getPlusClient();
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGAPIClient);
			// getCurrentPerson may return null, and that case yields null instead of failing on
			// getId.
			return  currentPerson == null ? null : currentPerson.getId();
		} catch (ModuleNotFoundException e) {
			e.printStackTrace();
		} catch (GalnofenException e) {
			e.printStackTrace();
		}
		// Reached only after the module lookup or client retrieval throws, so callers get null
		// both for failure and for no person.
		return null;
	}
}
