package com.pelsano.google.wbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Does the Android host's part for the start and the tests: the game's preferences, the launch,
 * and running the services that the app or the push server starts.
 */
final class Host {

	private static final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes the game's preferences where Global.setLanguage reads them, and clears what the
	 * process keeps of them.
	 */
	static void writePrefs(int notification, int language) throws Exception {
		final File dir = new File(app().getFilesDir().getParent(), "shared_prefs");
		dir.mkdirs();
		final FileWriter w = new FileWriter(new File(dir, dir.getParentFile().getName() + ".xml"));
		w.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
				+ "    <int name=\"Notification\" value=\"" + notification + "\" />\n"
				+ "    <int name=\"languageType\" value=\"" + language + "\" />\n</map>\n");
		w.close();
		Global.iNoti = Global.NOTI_NONE;
		Global.NotiSendInit();
		Global.bPushDataFileLoad = false;
	}

	/**
	 * Starts the activity that the manifest gives the launcher, and gives it the window focus.
	 */
	@SuppressWarnings("unchecked")
	static Activity launch() throws Exception {
		final Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		final Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	/**
	 * Hands a push to GCMIntentService as the push server does.
	 */
	static void push(String msg, String encoded) {
		app().startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.setClass(app(), GCMIntentService.class).putExtra("msg", msg).putExtra("encoded", encoded));
		runStartedServices();
	}

	/**
	 * Creates and starts each service that was started since the last call; returns them.
	 */
	@SuppressWarnings("unchecked")
	static List<ServiceController<?>> runStartedServices() {
		final List<ServiceController<?>> started = new ArrayList<ServiceController<?>>();
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			try {
				final Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				started.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		services.addAll(started);
		return started;
	}

	/**
	 * Destroys the services that were run, as Android does when the app ends.
	 */
	static void stopServices() {
		for (ServiceController<?> service : services) {
			service.destroy();
		}
		services.clear();
	}
}
