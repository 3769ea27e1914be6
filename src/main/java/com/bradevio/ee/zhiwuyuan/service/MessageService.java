/*
 * Polls a message list on a background thread and posts one notification per new message. onCreate
 * loads the last seen id from preferences and starts the poller, which waits three seconds and
 * then loops every five minutes; each round calls requestMessageWithLastMsgId, which fills smgList
 * and sets newMessageId and getNewMessage, and the loop then decides whether to call
 * sendNotification and persist the id. onStartCommand obtains the NotificationManager that
 * sendNotification uses, and onDestroy interrupts the poller to end it.
 */
package com.bradevio.ee.zhiwuyuan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bradevio.ee.wby.utility.AppUtil;
import com.bradevio.ee.wby.utility.HttpUtil;
import com.bradevio.ee.wby.utility.NetHelper;
import com.bradevio.ee.zhiwuyuan.Main;
import com.bradevio.ee.zhiwuyuan.R;
import com.bradevio.ee.zhiwuyuan.config.AppConfig;
import com.bradevio.ee.zhiwuyuan.config.SharePreferenceUtil;
import com.bradevio.ee.zhiwuyuan.entity.ServiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageService extends Service { 
	private NotificationManager msgNotificationManager = null;
	private static final String TAG = "MessageService";
	/**
	 * Highest message id already handled, loaded from and saved back to the "hc" preferences; 0
	 * means nothing has been seen yet.
	 */
	private int lastMsgID = 0;
	/**
	 * Holds the id of the last message in a response whose id was at least the requested one.
	 */
	private int newMessageId = 0;
	/**
	 * Set whenever a message qualifies; only the branch that sends notifications resets it.
	 */
	private boolean getNewMessage = false;
	/**
	 * Messages from the latest request, cleared at its start and read by sendNotification on the
	 * same poller thread.
	 */
	private List<ServiceMessage> smgList = new ArrayList<ServiceMessage>();

	private SharePreferenceUtil sputil; 
	private Thread poller;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	} 

	@Override
	public void onCreate() {
		sputil = new SharePreferenceUtil(this, "hc");
		lastMsgID = sputil.getLastMessageId();

		super.onCreate();
		Log.e(TAG, "onCreate()");
		
		poller = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					// Polls until onDestroy interrupts the sleep; a round without network only waits.
					while (true) {
						if (!NetHelper.networkIsAvailable(MessageService.this)) {
							Thread.sleep(5 * 60 * 1000);
							continue;
						}
						requestMessageWithLastMsgId(lastMsgID);
						// Example: stored id 5 and response ids 4, 6, 7 keep 6 and 7, newMessageId
						// becomes 7, both are notified and 7 is saved. A response holding only id
						// 5 sets getNewMessage, but 5 is not above 5, so nothing is sent. With no
						// qualifying message and a stored id of 0, the id becomes 1 so later
						// rounds ask from 1.
						if (getNewMessage) {
							if (lastMsgID < 0) {
								lastMsgID = newMessageId;
								sputil.setLastMessageId(lastMsgID);
							} else if (lastMsgID < newMessageId) {
								Log.i("HTML", "bbbbbb");
								sendNotification();
								lastMsgID = newMessageId;
								sputil.setLastMessageId(lastMsgID);
								getNewMessage = false;
							}
						} else {
							if (lastMsgID == 0) {
								lastMsgID = 1;
								sputil.setLastMessageId(lastMsgID);
							}
						}
						
						Thread.sleep(5 * 60 * 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		poller.start();
	}

	@Override
	public void onDestroy() {
		poller.interrupt();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (msgNotificationManager == null) {
			msgNotificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void requestMessageWithLastMsgId(int lastId)
	{
		try
		{
			smgList.clear();
			String url = "http://wcm.botanic-app.example/index.php?m=content&c=index&a=lists&catid=154&last={last}";
			// The current URL template has no {ver} placeholder, so only {last} is substituted
			// with the requested id.
			url = url.replace("{ver}", String.valueOf(AppUtil.GetVersionCode(this)));
			url = url.replace("{last}", String.valueOf(lastId));

			Log.e(TAG, "url = " + url);
			
			String response = HttpUtil.getRequest(url);

			Log.e(TAG, "getM = " + response);
			
			JSONArray jsonList = new JSONObject(response)
					.getJSONArray("list");
			// An empty list returns before the loop, leaving getNewMessage and newMessageId as the
			// previous round left them.
			if (jsonList.length() == 0) {
				return;
			}
			for (int i = 0; i < jsonList.length(); i++) {
				ServiceMessage smg = new ServiceMessage();
				JSONObject jsonOb = (JSONObject) jsonList.opt(i);
				smg.setDesc(jsonOb.optString("msg_desc"));
				// A non-numeric id throws NumberFormatException, which the catch only prints, so
				// messages parsed before it stay in smgList.
				smg.setId(Integer.valueOf(jsonOb.optString("id")));
				smg.setTitle(jsonOb.optString("title"));
				smg.setType(jsonOb.optString("msg_type"));
				smg.setUrl(jsonOb.optString("next"));
				int newId = smg.getId();
				// Using >= means the message whose id is already stored also qualifies.
				if (newId >= lastId) {
					newMessageId = newId;
					getNewMessage = true;
					smgList.add(smg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void sendNotification() {
		for (int i = 0; i < smgList.size(); i++) {
			ServiceMessage smg = smgList.get(i);
			// Each notification opens Main with the message's next URL; the message id is both the
			// PendingIntent request code and the notification id, so distinct messages get
			// separate notifications while a repeated id replaces its earlier one.
			Intent msgIntent = new Intent(MessageService.this, Main.class);
			msgIntent.putExtra("fid", AppConfig.MESSAGE_SERVER);
			msgIntent.putExtra("url", smg.getUrl());
			msgIntent.putExtra("aid", "news");
			msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Notification msg = new Notification();
			msg.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_ONGOING_EVENT;
			msg.icon = R.drawable.logo;
			msg.tickerText = smg.getTitle();
			msg.defaults = Notification.DEFAULT_SOUND;
			msg.setLatestEventInfo(MessageService.this, smg.getTitle(),
					smg.getDesc(), PendingIntent.getActivity(
							MessageService.this, smg.getId(), msgIntent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			msgNotificationManager.notify(smg.getId(), msg);
		}
	}
}
