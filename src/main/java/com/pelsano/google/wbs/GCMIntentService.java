/*
 * Receives GCM callbacks. A new registration id is stored in GameManager.GCMID, and each received
 * message is prepared and passed to GameManager.pushEvent, which decides whether to show a
 * notification.
 */
package com.pelsano.google.wbs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		// The sender id given to the base class is the same field that GameManager.initGCM
		// registers with.
		super(GameManager.instance().SENDER_ID);
	}
	
    public void onReceive(Context context, Intent intent) {
    	
    }
    
	@Override
	protected void onRegistered(Context context, String regId) {			
		Log.i(GCMBaseIntentService.class.getSimpleName(),"Device registered: regId = " + regId);
		GameManager.instance().GCMID = regId;
	}
	
	@Override
	protected void onUnregistered(Context context, String regId) {			
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			// Loads the language setting and the string table before pushEvent, which reads both,
			// so they are in place even if nothing loaded them earlier.
			Global.setLanguage(getApplicationContext());
			DB.instance().init(getResources(), getApplicationContext());			
			
			String pushEvent = intent.getExtras().getString("msg");
			String encoded = intent.getExtras().getString("encoded");

			// The "msg" extra is URL-decoded as UTF-8 only when the "encoded" extra is "1";
			// otherwise it is used as sent.
			if (encoded.equals("1")) {
				try {
					pushEvent = URLDecoder.decode(pushEvent,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
						
			GameManager.instance().pushEvent(getApplicationContext(), pushEvent);			
		}
	}

	@Override
	protected void onError(Context context, String errorId) {			
		Log.i(GCMBaseIntentService.class.getSimpleName(),"Received error: " + errorId);
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
