/*
 * Stand-in for Google Play services' Google+ API: the current person is the client's account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final People PeopleApi = new People();

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			return new Person(client.getAccountName());
		}
	}
}
