/*
 * Holds static state shared by the other classes: flags, the current language, the notification
 * setting and the per-group notification slots. setLanguage fills in the language and the
 * notification setting from the app's default shared-preferences XML file.
 */
package com.pelsano.google.wbs;

import android.content.Context;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public class Global {
	
	public static boolean bInitUnity = false;
	public static boolean bHasFocus  = false;  
	public static boolean bPushDataFileLoad = false;	
	
	public static final int LANGUAGE_KOREAN  = 1;
	public static final int LANGUAGE_ENGLISH = 2;
	public static final int LANGUAGE_TAIWAN  = 3;
	
	/**
	 * 1 Korean, 2 English, 3 Taiwan, as read by DB.GetString; it stays English until setLanguage
	 * finds a languageType entry.
	 */
	public static int iCurrentLanguage = LANGUAGE_ENGLISH;
	
	public static final int NOTI_NONE = -1;
	public static final int NOTI_OFF  = 0;
	public static final int NOTI_ON	  = 1;
	
	/**
	 * NOTI_NONE means not loaded yet; setLanguage parses the file again on each call until a
	 * Notification entry sets this.
	 */
	public static int iNoti = NOTI_NONE;
	
	public static final int NOTI_SEND_MAX = 4;
	/**
	 * One flag per notification group, indexed by GameManager.pushEvent; true means that group has
	 * already notified.
	 */
	public static boolean bNotiSend[] = new boolean[NOTI_SEND_MAX];
	
	public static void NotiSendInit() {
		for (int i=0; i<NOTI_SEND_MAX; ++i) {
			bNotiSend [i] = false;
		}
	}	
	
    public static void setLanguage(Context context) {
    	// Once iNoti holds a value, later calls return at once, so this method does not re-read a
    	// language changed after that.
    	if (iNoti == NOTI_NONE) {
	        try {
	        	// The file name is the last segment of the data directory: for
	        	// /data/data/com.pelsano.google.wbs this opens
	        	// /data/data/com.pelsano.google.wbs/shared_prefs/com.pelsano.google.wbs.xml.
	        	String xmlPath = context.getFilesDir().getParent().substring(context.getFilesDir().getParent().lastIndexOf("/")+1);
	        	xmlPath = context.getFilesDir().getParent() + "/shared_prefs/" + xmlPath + ".xml";

	        	FileInputStream fis = new FileInputStream(xmlPath);
	        	InputStreamReader isr = new InputStreamReader(fis);  
	        	
	        	XmlPullParser parser = Xml.newPullParser();	            
	        	parser.setInput(isr);
	        	            
	        	parser.next();
	        	
	        	int parserEvent = parser.getEventType();
	        	        	
	        	while (parserEvent != XmlPullParser.END_DOCUMENT) {
	        		switch (parserEvent) {
	        			case XmlPullParser.START_TAG :
	        				if (parser.getName().equalsIgnoreCase("int")) {
	        					// Expects entries such as <int name="languageType" value="2" />,
	        					// taking attribute 0 as the name and attribute 1 as the value.
	        					if (parser.getAttributeValue(0).equalsIgnoreCase("languageType")) {
		        					iCurrentLanguage = Integer.parseInt(parser.getAttributeValue(1));        						
		        				}
	        					if (parser.getAttributeValue(0).equalsIgnoreCase("Notification")) {
		        					iNoti = Integer.parseInt(parser.getAttributeValue(1));        						
		        				}
	        				}                
	        				break;	
	        		}
	
	        		parserEvent = parser.next();	            
	        	}                                
	        	isr.close();
	        	
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }    		
    	}
    }	
}
