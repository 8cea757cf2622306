/*
 * Robolectric tests of the push path: GCM registration through GameManager.initGCM, pushes handed
 * to GCMIntentService and the notifications they post, the timed events that WBSServiceThread
 * delivers, and generateNotification. Each test starts from freshly written preferences
 * (notifications on, English), the launched game activity and the services the launch started.
 * Those services are destroyed afterwards, which ends the worker thread.
 */
package com.pelsano.google.wbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import java.net.URLEncoder;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Activity activity;
	private List<ServiceController<?>> started;

	@Before
	public void setUp() throws Exception {
		Host.writePrefs(Global.NOTI_ON, Global.LANGUAGE_ENGLISH);
		activity = Host.launch();
		started = Host.runStartedServices();
	}

	@After
	public void tearDown() {
		Host.stopServices();
	}

	private Notification posted(int id) {
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private String text(int id) {
		final Notification notification = posted(id);
		return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
	}

	/**
	 * Builds a server-style body whose param is itself a JSON array string: push(1, "hi") gives
	 * {"pushCD":1,"param":"[\"0\",\"hi\"]"}. The text goes in unescaped.
	 */
	private static String push(int pushCD, String text) {
		return "{\"pushCD\":" + pushCD + ",\"param\":\"[\\\"0\\\",\\\"" + text + "\\\"]\"}";
	}

	@Test
	public void registerStoresTheNewIdAndReusesIt() {
		// With the id cleared, initGCM only starts registration; the id is filled in when that one
		// started service runs, and not before.
		GameManager.instance().GCMID = "";
		GameManager.instance().initGCM(activity);
		assertEquals("", GameManager.instance().GCMID);
		assertEquals(1, Host.runStartedServices().size());
		final String id = GameManager.instance().GCMID;
		assertNotEquals("", id);

		// Now that an id is stored, initGCM restores it directly and starts no service.
		GameManager.instance().GCMID = "";
		GameManager.instance().initGCM(activity);
		assertEquals(id, GameManager.instance().GCMID);
		assertTrue(Host.runStartedServices().isEmpty());
	}

	@Test
	public void serverPushPostsItsTextDecodedWhenEncoded() throws Exception {
		// The '&' and '%' characters show that encoded "0" passes the body as it is, while "1"
		// URL-decodes the whole body first.
		Host.push(push(1, "Notice & news"), "0");
		assertEquals("Notice & news", text(1));
		Host.push(URLEncoder.encode(push(0, "Event 50% off"), "UTF-8"), "1");
		assertEquals("Event 50% off", text(0));
	}

	@Test
	public void eachSlotShowsOncePerCodeUntilNotiSendInit() {
		// Until NotiSendInit, a slot that has shown takes no more: the second code-0 push is
		// dropped, and so is code 104, which shares slot 2 with 102's "mix". Code 200 adds no
		// notification, which leaves three.
		Host.push(push(0, "event"), "0");
		Host.push(push(1, "notice"), "0");
		Host.push(push(102, "mix"), "0");
		Host.push(push(104, "upgrade"), "0");
		Host.push(push(200, "lovely"), "0");
		Host.push(push(0, "second event"), "0");
		assertEquals("event", text(0));
		assertEquals("notice", text(1));
		assertEquals("mix", text(2));
		assertNull(posted(3));
		assertEquals(3, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		// NotiSendInit resets what has been shown, so slot 2 now takes code 104.
		Global.NotiSendInit();
		Host.push(push(104, "upgrade"), "0");
		assertEquals("upgrade", text(2));
	}

	@Test
	public void socialCodesShowTheStringTableInTheGamesLanguage() throws Exception {
		// Code 2 ignores the push text and posts, in slot 3, the string for the languageType
		// preference; writePrefs also resets the shown slots before each round.
		final String[] expected = { "친구가 게임에 초대했습니다.", "A friend invited you to the game.", "好友邀請你加入遊戲。" };
		for (int language = Global.LANGUAGE_KOREAN; language <= Global.LANGUAGE_TAIWAN; ++language) {
			Host.writePrefs(Global.NOTI_ON, language);
			Host.push(push(2, ""), "0");
			assertEquals(expected[language - 1], text(3));
		}

		// Slot 3 has already shown, so code 4 posts nothing until NotiSendInit. The scripts still
		// get the friend-list update, as the first Unity log entry.
		Host.push(push(4, ""), "0");
		assertEquals(expected[2], text(3));
		assertEquals("AndroidManager.FriendListUpdate()", ShadowLog.getLogsForTag("Unity").get(0).msg);
		Global.NotiSendInit();
		Host.push(push(4, ""), "0");
		assertEquals("好友接受了你的邀請。", text(3));
		assertNull(DB.instance().GetString("PT_NO_SUCH_KEY"));
	}

	@Test
	public void nothingShowsWhenNotificationIsOffOrTheJsonIsMalformed() throws Exception {
		Host.writePrefs(Global.NOTI_OFF, Global.LANGUAGE_ENGLISH);
		Host.push(push(1, "notice"), "0");
		assertNull(posted(1));

		Host.writePrefs(Global.NOTI_ON, Global.LANGUAGE_ENGLISH);
		// The truncated body must be dropped without posting, and the next well-formed push of the
		// same code must still show.
		Host.push("{\"pushCD\":1,\"param\":", "0");
		Host.push(push(1, "notice"), "0");
		assertEquals("notice", text(1));
	}

	@Test
	public void timedEventsPostWhenDueThroughTheService() throws Exception {
		final long now = System.currentTimeMillis();
		// The first entry is already due and its name holds commas, which the three-way split
		// keeps. The second is 3600000 ms (one hour) away and must stay pending.
		GameManager.instance().buffEventSave(activity, "0," + (now - 1000) + ",Your farm, the big one, is ready\n1," + (now + 3600000) + ",later\n");
		waitFor(0);
		assertEquals("Your farm, the big one, is ready", text(0));
		assertNull(posted(1));

		// The thread that is already running must pick up this second save; code 102 lands in slot
		// 2.
		GameManager.instance().buffEventSave(activity, "102," + now + ",mix done\n");
		waitFor(2);
		assertEquals("mix done", text(2));

		// The worker is captured before a second startCommand, and it must still end within the 3
		// s join once the service is destroyed.
		final WBSServiceThread thread = ((WBSService) started.get(0).get()).thread;
		started.get(0).startCommand(0, 2);
		Host.stopServices();
		thread.join(3000);
		assertFalse(thread.isAlive());
	}

	/**
	 * Polls up to 50 times at 100 ms (about 5 s). Each round runs the main looper, so the message
	 * the worker thread sent to the handler is processed. A timeout returns quietly and leaves the
	 * assertion to fail.
	 */
	private void waitFor(int id) throws InterruptedException {
		for (int i = 0; i < 50 && posted(id) == null; ++i) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void generateNotificationOpensTheGame() {
		GameManager.instance().generateNotification(activity, "hello", 7);
		final Notification notification = posted(7);
		assertEquals("WBS", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("hello", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(UnityPlayerNativeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
