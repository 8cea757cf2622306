/*
 * Checks that the launcher activity is UnityPlayerNativeActivity and that launching it attaches
 * the Unity player, sets Global's initialised and focus flags, and starts exactly one service,
 * WBSService. The services that were run are destroyed afterwards.
 */
package com.pelsano.google.wbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void tearDown() {
		Host.stopServices();
	}

	@Test
	public void launchHostsUnityAndStartsWbsService() throws Exception {
		// Both flags are cleared first, so the assertions show that this launch set them.
		Global.bInitUnity = Global.bHasFocus = false;
		final Activity activity = Host.launch();

		assertTrue(activity instanceof UnityPlayerNativeActivity);
		assertTrue(Global.bInitUnity);
		assertTrue(Global.bHasFocus);
		assertSame(activity, UnityPlayer.currentActivity);
		final List<ServiceController<?>> started = Host.runStartedServices();
		assertEquals(1, started.size());
		assertTrue(started.get(0).get() instanceof WBSService);
	}
}
