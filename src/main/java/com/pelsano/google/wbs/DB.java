/*
 * Loads comma-separated rows from the asset T_StringPush.txt into a map keyed by each row's first
 * field. It then serves a row's text in the language chosen by Global.iCurrentLanguage. init must
 * run before any lookup, as GCMIntentService does before it hands a push to GameManager.
 */
package com.pelsano.google.wbs;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class DB {
	
	/**
	 * Filled only by init. A repeated key keeps the row read last, and a second init overwrites
	 * rows without clearing the old ones.
	 */
	public HashMap<String, T_StringPush> T_StringDictionary = new HashMap<String, T_StringPush>();
		
	private static DB _instance = null;
	
	public static DB instance() {
	    synchronized (DB.class) {
	        if (_instance == null)
	        	_instance = new DB();
	    }
	    return _instance;
	}
	
    public void init(Resources res, Context context) {
    	final AssetManager assetManager = res.getAssets();
    	
        try {
        	final InputStream is = assetManager.open("T_StringPush.txt");
        	final BufferedReader br = new BufferedReader(new InputStreamReader(is));
        
        	String line;
        	
        	// A line that makes T_StringPush throw ends the loop through the catch below, and the
        	// rows read before it stay loaded.
        	while ((line = br.readLine()) != null) {
        		final T_StringPush t_string = new T_StringPush(line);        		
				T_StringDictionary.put(t_string.KeyIndex, t_string);
            }
        	br.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	public T_StringPush GetT_String(final String key) {
		T_StringPush data = null;
		
		// An empty key gives null without logging; a key not in the map is logged and also gives
		// null.
		if (key.length() != 0) {
			if (T_StringDictionary.containsKey(key)) {
				data = T_StringDictionary.get(key);
			}
			else {
				Log.i("========", "========= key : " + key + " no key." );
			}
		}

		return data;
	}	
	
	public String GetString(final String key) {
		String str;
		final T_StringPush data = GetT_String(key);
		if (data == null)
			return null;

		// Language 1 gives Korean, 3 gives Taiwan, and 2 or any other value gives English.
		switch (Global.iCurrentLanguage) {
			case Global.LANGUAGE_KOREAN	:
				str = data.Korean;
				break;
			case Global.LANGUAGE_ENGLISH :
				str = data.English;
				break;
			case Global.LANGUAGE_TAIWAN :
				str = data.Taiwan;
				break;
			default :
				str = data.English;
				break;
		}

		return str;		
	}
}
