/*
 * Hosts the Unity player as the activity's whole content view and passes each pause, resume,
 * destroy and focus change on to it. It records in Global that Unity is initialised and whether
 * the window has focus, and on create it starts WBSService.
 */
package com.pelsano.google.wbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game screen: hosts the Unity player and starts the background push service.
 */
public class UnityPlayerNativeActivity extends Activity {

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		Global.bInitUnity = true;
		startService(new Intent(this, WBSService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onDestroy() {
		// The player is told to quit before super.onDestroy, so it shuts down while the activity
		// is still alive.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Global.bHasFocus = hasFocus;
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
