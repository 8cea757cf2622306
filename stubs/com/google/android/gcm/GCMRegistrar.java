/*
 * Stand-in for Google's GCM client library and push server (neither can be had here): a
 * registration makes a new id on the device and hands it to the app's GCMIntentService as the
 * server's answer would; the id is kept in SharedPreferences.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PROPERTY_REG_ID = "regId";

	/**
	 * Every device is taken to support GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
		final String service = context.getPackageName() + ".GCMIntentService";
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("The manifest declares no service " + service);
		}
	}

	/**
	 * Returns "" when no id is stored.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		final Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
