/*
 * Polls once a second and hands the handler each loaded timed event whose completion time has
 * passed, dropping it from the list. The list is rebuilt from pushevent.txt in the app's
 * shared_prefs directory whenever the shared flag Global.bPushDataFileLoad is false. The loop sets
 * that flag before reading, so the file is read again only after other code clears it.
 */
package com.pelsano.google.wbs;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WBSService's worker: loads the timed events that GameManager.buffEventSave wrote, one
 * "type,completeTime,name" a line, and hands each one to the handler as pushEvent's JSON once
 * its time has come.
 */
public class WBSServiceThread extends Thread {

	private final Handler handler;
	private final Context context;
	private final ArrayList<PushData> pushDataList = new ArrayList<PushData>();
	private volatile boolean bRun = true;

	public WBSServiceThread(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * Clearing bRun alone could leave the loop waiting up to a second; the interrupt cuts the
	 * sleep short, so the loop checks bRun at once.
	 */
	public void stopForever() {
		bRun = false;
		interrupt();
	}

	@Override
	public void run() {
		while (bRun) {
			if (!Global.bPushDataFileLoad) {
				Global.bPushDataFileLoad = true;
				loadPushData();
			}

			final long now = System.currentTimeMillis();
			for (Iterator<PushData> it = pushDataList.iterator(); it.hasNext();) {
				final PushData data = it.next();
				if (data.completeTime <= now) {
					// The event is removed through the iterator before it is sent, so each event
					// is handed over only once per load.
					it.remove();
					sendPushEvent(data);
				}
			}

			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
		}
	}

	private void loadPushData() {
		pushDataList.clear();
		try {
			final BufferedReader br = new BufferedReader(new FileReader(context.getFilesDir().getParent() + "/shared_prefs/pushevent.txt"));
			String line;
			while ((line = br.readLine()) != null) {
				// The name comes last, so it may hold commas.
				final String[] field = line.split(",", 3);
				if (field.length == 3) {
					final PushData data = new PushData();
					// A malformed number throws into the general catch, which ends the load: lines
					// already read stay in the list and later lines are lost.
					data.type = Integer.parseInt(field[0].trim());
					data.completeTime = Long.parseLong(field[1].trim());
					data.name = field[2];
					pushDataList.add(data);
				}
			}
			br.close();
		} catch (FileNotFoundException e) {
			// No event has been saved yet.
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendPushEvent(PushData data) {
		try {
			final JSONObject jo = new JSONObject();
			jo.put("pushCD", data.type);
			// param is a JSON array held as a string: completeTime 5000 with name "a,b" gives
			// ["5000","a,b"].
			jo.put("param", new JSONArray().put(String.valueOf(data.completeTime)).put(data.name).toString());
			handler.sendMessage(handler.obtainMessage(0, jo.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
