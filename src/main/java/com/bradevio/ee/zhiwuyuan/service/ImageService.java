/*
 * Fetches the app's background image and a list of images: onCreate queues two asynchronous GET
 * requests, and their success callbacks store the returned img values in preferences under
 * "background" and under "url0", "url1" and so on. Nothing binds to it.
 */
package com.bradevio.ee.zhiwuyuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.bradevio.ee.zhiwuyuan.MyApplication;
import com.bradevio.ee.zhiwuyuan.config.PreUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageService extends Service {
	 
	private final static String TAG = "ImageService";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e(TAG, "onCreate");
		super.onCreate();
		
		try {
			MyApplication.http.get("http://wcm.botanic-app.example/index.php?m=content&c=index&a=lists&catid=182", new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					// The response must be a JSON object with an img field; any parse or
					// missing-field error is only printed and nothing is stored.
					Log.e(TAG, "background = " + t);
					try {
						JSONObject obj = new JSONObject(t);
						PreUtil.keepValue(ImageService.this, "background", obj.getString("img"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			MyApplication.http.get("http://wcm.botanic-app.example/index.php?m=content&c=index&a=lists&catid=183", new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					Log.e(TAG, "imgs = " + t);
					try {
						JSONArray array = new JSONArray(t);
						int len = array.length();
						for (int i = 0 ; i < len ; i++) {
							// Keys follow array position, so a list of three writes url0 to url2;
							// this code never removes keys beyond the new length.
							PreUtil.keepValue(ImageService.this, "url" + i, ((JSONObject) array.get(i)).getString("img"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		
		} catch (Exception e) {
			return;
		} finally {
			// stopSelf runs in finally as soon as both requests are queued, without waiting for
			// their callbacks.
			stopSelf();
		}
	}
}
