/*
 * Stand-in for Unity's player (the engine is not rebuilt here): an empty view in the game's
 * activity that remembers that activity, and a UnitySendMessage that logs (tag "Unity") what the
 * game's scripts would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
