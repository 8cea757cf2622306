/*
 * Native side of a Unity game, reached through one shared instance: it registers the device for
 * GCM, turns push JSON into system notifications, scales and saves pictures, and shows toasts and
 * dialogs on the main thread. Pushes come from GCMIntentService or WBSService into pushEvent.
 * pushEvent reads settings from Global, allows one notification per group through
 * Global.bNotiSend, takes localized texts from DB and calls generateNotification. The toast
 * methods share the m_Context field, which is set just before each message is posted.
 */
package com.pelsano.google.wbs;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameManager {

	private static final String TAG = "AndroidNative";
	private static GameManager _instance = null;
	
	public final String SENDER_ID  = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Target for the longest side in resizeBitmap: 160 pixels for landscape pictures, and 120 for
	 * portrait ones when the type is 1.
	 */
	private final int IMAGE_SIZE_WIDTH  = 160;
	private final int IMAGE_SIZE_HEIGHT = 120;
	
	public String GCMID = "";
	
    /**
     * Values of the pushCD field in push JSON. pushEvent handles 0 to 6, 102 and 104; any other
     * code, 200 included, produces no notification.
     */
    private final int PT_EVENT 			 = 0;
    private final int PT_NOTICE 		 = 1;
    private final int PT_INVITE_FRIEND   = 2;
    private final int PT_COOP_DONE 		 = 3;
    private final int PT_ACCEPT_INVITE 	 = 4;
    private final int PT_GUESTBOOK 		 = 5;
    private final int PT_RECOMMEND 		 = 6;
    private final int PT_INAPP_PUSH_MIX  = 102;
    private final int PT_INAPP_PUSH_UPGRADE  = 104;
    private final int PT_INAPP_PUSH_LOVELY = 200;	// <--- 알람 보내도 보여주지 않는다.
  
	
	public static GameManager instance() {
	    synchronized (GameManager.class) {
	        if (_instance == null)
	        	_instance = new GameManager();
	    }
	    return _instance;
	}
	
	/**
	 * Registration is asynchronous: when no id is stored yet, register only starts it, and
	 * GCMIntentService.onRegistered fills GCMID later. A failed device or manifest check throws,
	 * is printed, and leaves GCMID unchanged.
	 */
	public void initGCM(final Context context) { //---//GCM 푸시 알림 -> GCM 초기화	
		try {
			GCMRegistrar.checkDevice(context); // 단말기 지원 여부 확인
			GCMRegistrar.checkManifest(context);// 매니패스트 적용 확인

			GCMID = GCMRegistrar.getRegistrationId(context); // GCM 등록 확인
			PrintDebug("initGCM ======== " + GCMID);
			if (GCMID.length() == 0) {
				GCMRegistrar.register(context, SENDER_ID);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
    public Uri getLastCaptureImageUri( ContentResolver cr )
    {
        Uri uri = null;
        // Column 0, the file path in DATA, is what becomes the returned Uri.
        String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID };
        try
        {
            Cursor cursorImages = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            // With no sort order, "last" means the last row in the provider's default order. No
            // rows, a null cursor or an exception all give null.
            if(cursorImages != null && cursorImages.moveToLast())
            {
                uri = Uri.parse(cursorImages.getString(0));
            }
            if (cursorImages != null)
                cursorImages.close();
        }
        catch ( Exception e ) {
        	e.printStackTrace();
        }
        return uri;
    }    
    
	/**
	 * First reads only the size, then decodes with an integer inSampleSize and scales exactly.
	 * Example, type 1: 1280x960 gives target 160 and scale 8, which decodes to 160x120 with rate
	 * 1, so that bitmap is returned as is. A 360x480 portrait gives target 120 and scale 4. A file
	 * already within the target is decoded at full size.
	 */
	public Bitmap resizeBitmap(int iPictureSizeType, final String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, opt);
        int max = (opt.outWidth > opt.outHeight) ? opt.outWidth : opt.outHeight;		
		int iDestBitmapSize = 0;
		
		// Type 0 always targets 160. Type 1 targets 160 for landscape and 120 for square or
		// portrait pictures.
		switch (iPictureSizeType) {
			//Profile_PictureSizeType가 0이면 가로가 기준이 되어야 한다.
			case 0 : iDestBitmapSize = (opt.outWidth > opt.outHeight) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_WIDTH;  break;		
			//Guestbook_PictureSizeType가 1이면 세로가 기준이 되어야 한다.
			case 1 : iDestBitmapSize = (opt.outWidth > opt.outHeight) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_HEIGHT; break;		
		}

		Bitmap bitmap = null;
		
        if (max > iDestBitmapSize) {
            int scale = max / iDestBitmapSize;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;            

            Bitmap resized = BitmapFactory.decodeFile(path, options);
            int width = resized.getWidth();
            int height = resized.getHeight();

            max = (width > height) ? width : height;

    		iDestBitmapSize = 0;
    		
    		// The target is worked out again from the decoded size, because inSampleSize need not
    		// land on it exactly.
    		switch (iPictureSizeType) {
    			//Profile_PictureSizeType가 0이면 가로가 기준이 되어야 한다.
    			case 0 : iDestBitmapSize = (width > height) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_WIDTH;  break;		
    			//Guestbook_PictureSizeType가 1이면 세로가 기준이 되어야 한다.
    			case 1 : iDestBitmapSize = (width > height) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_HEIGHT; break;		
    		}
    		
            float rate = (float) iDestBitmapSize / (float) max;

            if (rate == 1.f)
                return resized;

            // Both sides use the same rate, which keeps the aspect ratio; the subsampled bitmap is
            // recycled once the scaled copy exists.
            bitmap = Bitmap.createScaledBitmap(resized, (int)(width * rate), (int)(height * rate), true);
            resized.recycle();
        } 
        else {
			bitmap = BitmapFactory.decodeFile(path); 
        }

		return bitmap;
	}
	
	/**
	 * Same rule as the file version, for a bitmap already in memory. Example: 320x240 with type 0
	 * has max 320 over target 160, so rate 0.5 gives 160x120 and the input is recycled. A 150x100
	 * input is returned unchanged and is not recycled.
	 */
	public Bitmap resizeBitmap(int iPictureSizeType, Bitmap _bitmap) {
        int max = (_bitmap.getWidth() > _bitmap.getHeight()) ? _bitmap.getWidth() : _bitmap.getHeight();		
		int iDestBitmapSize = 0;
		
		switch (iPictureSizeType) {
			//Profile_PictureSizeType가 0이면 가로가 기준이 되어야 한다.
			case 0 : iDestBitmapSize = (_bitmap.getWidth() > _bitmap.getHeight()) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_WIDTH;  break;		
			//Guestbook_PictureSizeType가 1이면 세로가 기준이 되어야 한다.
			case 1 : iDestBitmapSize = (_bitmap.getWidth() > _bitmap.getHeight()) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_HEIGHT; break;		
		}

		Bitmap bitmap = _bitmap;

        if (max > iDestBitmapSize) {
        	max = (_bitmap.getWidth() > _bitmap.getHeight()) ? _bitmap.getWidth() : _bitmap.getHeight();				
    		iDestBitmapSize = 0;
    		
    		switch (iPictureSizeType) {
    			//Profile_PictureSizeType가 0이면 가로가 기준이 되어야 한다.
    			case 0 : iDestBitmapSize = (_bitmap.getWidth() > _bitmap.getHeight()) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_WIDTH;  break;		
    			//Guestbook_PictureSizeType가 1이면 세로가 기준이 되어야 한다.
    			case 1 : iDestBitmapSize = (_bitmap.getWidth() > _bitmap.getHeight()) ? IMAGE_SIZE_WIDTH : IMAGE_SIZE_HEIGHT; break;		
    		}        	
            float rate = (float) iDestBitmapSize / (float) max;
            bitmap = Bitmap.createScaledBitmap(_bitmap, (int)(_bitmap.getWidth() * rate), (int)(_bitmap.getHeight() * rate), true);
        } 

		// Only the source is released; the returned bitmap must stay usable.
		if (bitmap != _bitmap) {
			_bitmap.recycle();
		}
				
		return bitmap;
	}	
	
	/**
	 * Writes the bitmap as PNG to strDirPath + strFilePath, joined with no separator, so the
	 * directory string needs a trailing slash. Missing directories are created first, an existing
	 * file is overwritten, and errors are printed, not thrown.
	 */
	public void SaveBitmapToFileCache(Bitmap bitmap, final String strDirPath, final String strFilePath) {
		File dirpath = new File(strDirPath);
		
		if (!dirpath.isDirectory()) {
			dirpath.mkdirs();
		}
		
		OutputStream fOut = null;
		File fileCacheItem = new File(strDirPath + strFilePath);
		
	    try {
	        fileCacheItem.createNewFile();
	        fOut = new FileOutputStream(fileCacheItem);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	        fOut.flush();
	        fOut.close();
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        
	    } finally {
	        try {
	        	fOut.flush();
	        	fOut.close(); 
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	    }

	    return;
	}	
	
	/**
	 * notiID is both the PendingIntent request code and the notification id, so a new notification
	 * in the same slot replaces the one shown. Tapping it opens UnityPlayerNativeActivity, reusing
	 * a running instance through CLEAR_TOP and SINGLE_TOP, and the notification cancels itself.
	 */
	public void generateNotification(Context context, final String message, final int notiID) {
		// When a push notification has arrived, a notification must be generated

		final int icon = R.drawable.ic_launcher;
		final long when = System.currentTimeMillis();
		
		final NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notification = new Notification(icon, message, when);
		final String title = context.getString(R.string.app_name);
		final Intent notificationIntent = new Intent(context,
				UnityPlayerNativeActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		final PendingIntent intent = PendingIntent.getActivity(context, notiID,
				notificationIntent, PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.defaults |= Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notificationManager.notify(notiID, notification);	
	}
	
    private Context m_Context;
    /**
     * Bound to the main looper so toasts can be requested from any thread. what 0 shows a short
     * toast and 1 a long one, using m_Context as it stands when the message is handled.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
       @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
             case 0:
                 Toast.makeText(m_Context, (String)msg.obj, Toast.LENGTH_SHORT).show();
                 break;
             case 1:
            	 Toast.makeText(m_Context, (String)msg.obj, Toast.LENGTH_LONG).show();
                 break;
          }
       }
    };
	
    //---// Show Toast Message - Short Time
    public void showShortToast(Context _context, final String _msg)
    {
        // Both toast methods share m_Context, so a message uses the context set by the latest
        // call, which need not be its own.
        m_Context = _context;
        Message msg = handler.obtainMessage(0, _msg);
        handler.sendMessage(msg);
    }

    //---// Show Toast Message - Long Time
    public void showLongToast(Context _context, final String _msg)
    {
        m_Context = _context;
        Message msg = handler.obtainMessage(1, _msg);
        handler.sendMessage(msg);
    }
    
    //---// Show Dialog
    public void showDialog(final Context context, final String _title, final String _msg, final String btn1Title, final String btn2Title) {
    	// The dialog is built on the main thread through the handler; both buttons only dismiss it
    	// and report no choice back.
    	handler.post(new Runnable() {
            public void run() {
            	AlertDialog.Builder alert = new AlertDialog.Builder(context);
        		alert.setTitle(_title);
        		alert.setMessage(_msg);
        		alert.setPositiveButton(btn1Title, 
        		           new DialogInterface.OnClickListener() {
        		                   public void onClick(DialogInterface dialog, int which) {   
        		                	   dialog.dismiss();
        		                   }
        		});
        		alert.setNegativeButton(btn2Title, 
        		           new DialogInterface.OnClickListener() {
        		                   public void onClick(DialogInterface dialog, int which) {
        		                	   dialog.dismiss();
        		                   }
        		});
        		alert.show();                                 
            }});    	
    }      
	
	private void PrintDebug(String msg)
	{
		if(BuildConfig.DEBUG)
		{
			Log.e(TAG, msg);
		}
	}	
	
	/**
	 * Expects JSON such as {"pushCD":0,"param":["x","Sale today"]}. param is read as text and
	 * parsed again as an array, and param[1] is the message for codes 0, 1, 102 and 104. Nothing
	 * happens unless Global.iNoti is NOTI_ON. A parse error, or a param too short for param[1], is
	 * caught and printed.
	 */
	public void pushEvent(final Context _context, final String json) {		
		try {
			Global.setLanguage(_context);			
			
			if (Global.iNoti == Global.NOTI_ON) {
				
				final JSONObject jo = new JSONObject(json);
				final int pushCD = jo.getInt("pushCD");

				final JSONArray jArr = new JSONArray(jo.getString("param"));
				final String param[] = new String[jArr.length()];

				for (int i=0; i<jArr.length(); ++i) {
					param[i] = jArr.getString(i);				
				}	
				
				// bNotiSend slots: 0 event, 1 notice, 2 in-app mix and upgrade, 3 the five social
				// codes. The first push of a group sets its slot and notifies, and later ones in
				// that group are dropped until Global.NotiSendInit clears the slots. The slot
				// number is also the notification id.
				switch (pushCD) {
					case PT_INAPP_PUSH_MIX : {
						if (Global.bNotiSend[3-1] == false) {
							Global.bNotiSend[3-1] = true;
							generateNotification(_context, param[1], 3-1);
						}
						break;
					}	
						
					case PT_INAPP_PUSH_UPGRADE : {
						if (Global.bNotiSend[3-1] == false) {
							Global.bNotiSend[3-1] = true;
							generateNotification(_context, param[1], 3-1);
						}
						break;
					}		
									
					case PT_EVENT :  {
						if (Global.bNotiSend[1-1] == false) {
							Global.bNotiSend[1-1] = true;
							generateNotification(_context, param[1], 1-1);
						}
						break;
					}	
					
					case PT_NOTICE :  {
						if (Global.bNotiSend[2-1] == false) {
							Global.bNotiSend[2-1] = true;
							generateNotification(_context, param[1], 2-1);
						}
						break;
					}
					
					// The social codes ignore param and show the DB text whose key is the code's
					// name, so DB.init must have run; a missing key passes a null message.
					case PT_INVITE_FRIEND :  {
						if (Global.bNotiSend[4-1] == false) {
							Global.bNotiSend[4-1] = true;
							generateNotification(_context, DB.instance().GetString("PT_INVITE_FRIEND"), 4-1);
						}
						break;
					}		
					
					case PT_COOP_DONE :  {
						if (Global.bNotiSend[4-1] == false) {
							Global.bNotiSend[4-1] = true;
							generateNotification(_context, DB.instance().GetString("PT_COOP_DONE"), 4-1);
						}
						break;
					}	
					
					case PT_ACCEPT_INVITE :  {
						// Unity is told to refresh the friend list on every accepted invite, even
						// when the notification slot is already used.
						UnityPlayer.UnitySendMessage("AndroidManager","FriendListUpdate", "");							
						
						if (Global.bNotiSend[4-1] == false) {
							Global.bNotiSend[4-1] = true;
							generateNotification(_context, DB.instance().GetString("PT_ACCEPT_INVITE"), 4-1);
						}						
						break;
					}
						
					case PT_GUESTBOOK :  {
						if (Global.bNotiSend[4-1] == false) {
							Global.bNotiSend[4-1] = true;
							generateNotification(_context, DB.instance().GetString("PT_GUESTBOOK"), 4-1);
						}						
						break;
					}
							
					case PT_RECOMMEND : {
						if (Global.bNotiSend[4-1] == false) {
							Global.bNotiSend[4-1] = true;
							generateNotification(_context, DB.instance().GetString("PT_RECOMMEND"), 4-1);
						}						
						break;
					}										
				}
			}	
						
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	

    /**
     * Overwrites pushevent.txt in the shared_prefs folder beside the files directory, writing txt
     * in the platform default charset, then sets Global.bPushDataFileLoad to false. A failed write
     * leaves the flag as it was.
     */
    public void buffEventSave(final Context context, final String txt) {
        try {
            final String txtPath = context.getFilesDir().getParent() + "/shared_prefs" + "/pushevent.txt";           
            
            final File file   = new File(txtPath);
            final FileOutputStream fos = new FileOutputStream(file);            
                      
            fos.write(txt.getBytes());
            fos.close();
            Global.bPushDataFileLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }	
}
