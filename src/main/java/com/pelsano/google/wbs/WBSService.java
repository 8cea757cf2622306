/*
 * Starts one WBSServiceThread and hands each string the thread posts through the handler to
 * GameManager.pushEvent, on the thread that created the service. START_STICKY asks the system to
 * restart the service if it is killed, and onDestroy stops the thread.
 */
package com.pelsano.google.wbs;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

public class WBSService extends Service {

	WBSServiceThread thread;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			GameManager.instance().pushEvent(getApplicationContext(), (String)msg.obj);
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}	
	
	NotificationManager notiManager;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// The null check stops repeated start commands from starting a second thread.
		if (thread == null) {
			thread = new WBSServiceThread(handler, getApplicationContext());
			thread.start();
		}

		return START_STICKY;
	}
	
	public void onDestroy() {
		try {
			thread.stopForever();
			thread = null;			
		} catch (Exception e) {
			
		}
	}	
}
