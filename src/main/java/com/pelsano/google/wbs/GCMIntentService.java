package com.pelsano.google.wbs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(GameManager.instance().SENDER_ID);
	}
	
    public void onReceive(Context context, Intent intent) {
    	
    }
    
	@Override
	protected void onRegistered(Context arg0, String regId) {			
		Log.i(GCMBaseIntentService.class.getSimpleName(),"Device registered: regId = " + regId);
		// The registration id arrives here asynchronously after GCMRegistrar.register in initGCM.
		GameManager.instance().GCMID = regId;
	}
	
	@Override
	protected void onUnregistered(Context arg0, String arg1) {			
	}
	
	@Override
	protected void onMessage(Context arg0, Intent arg1) {
		// Language and string table are loaded first because pushEvent reads both Global and DB.
		if (arg1.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			Global.setLanguage(getApplicationContext());
			DB.instance().init(getResources(), getApplicationContext());			
			
			String pushEvent = arg1.getExtras().getString("msg");
			String bEncoded  = arg1.getExtras().getString("encoded");

			// The message is URL-decoded only when the "encoded" extra is exactly "1".
			if (bEncoded.equals("1")) {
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
	protected void onError(Context arg0, String arg1) {			
		Log.i(GCMBaseIntentService.class.getSimpleName(),"Received error: " + arg1);
	}
	
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
