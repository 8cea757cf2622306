package com.pelsano.google.wbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The start: launches the game as Android's launcher would, registers for push as the game's
 * scripts do, hands one push (-Dpush, a sample when none) to GCMIntentService and prints what
 * happened. -Dlanguage sets the game's language (1 Korean, 2 English, 3 Taiwan).
 * Run: mvn -B -q test -Dtest=Launch -Dpush='{"pushCD":2,"param":"[]"}'
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Host.writePrefs(Global.NOTI_ON, Integer.getInteger("language", Global.LANGUAGE_ENGLISH));
		final Activity activity = Host.launch();
		GameManager.instance().initGCM(activity);
		for (ServiceController<?> service : Host.runStartedServices()) {
			System.out.println("Service started: " + service.get().getClass().getName() + " " + service.getIntent().getAction());
		}
		System.out.println("Unity player attached to: " + UnityPlayer.currentActivity);
		System.out.println("Registration id: " + GameManager.instance().GCMID);

		final String push = System.getProperty("push", "{\"pushCD\":1,\"param\":\"[\\\"0\\\",\\\"Welcome back to the game!\\\"]\"}");
		System.out.println("Push: " + push);
		Host.push(push, "0");

		final NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification posted : shadowOf(nm).getActiveNotifications()) {
			System.out.println("Notification " + posted.getId() + ": " + posted.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		Host.stopServices();
	}
}
