/*
 * Checks for a newer app build and, if there is one, downloads it to external storage under a
 * progress notification, verifies its MD5 and turns the notification into an install prompt.
 * onCreate runs checkVersion directly and on success sets isUpdate, builds the notification from a
 * custom layout and registers UpdateReceiver; onStart then checks storage and starts
 * DownloadUpdateFilesTask, whose callbacks keep updating that same notification. info, filled by
 * checkVersion, carries the version and expected MD5 from the check through the download to
 * verification.
 */
package com.bradevio.ee.zhiwuyuan.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.bradevio.ee.core.EeBaseConfig;
import com.bradevio.ee.wby.utility.AppUtil;
import com.bradevio.ee.wby.utility.HttpUtil;
import com.bradevio.ee.wby.utility.MD5Util;
import com.bradevio.ee.wby.utility.NetHelper;
import com.bradevio.ee.zhiwuyuan.R;
import com.bradevio.ee.zhiwuyuan.entity.ApkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class UpdateService extends Service {
	/**
	 * One notification id is shared by the progress, completion and cancel calls, so each notify
	 * replaces the previous state.
	 */
	public static final int INIT_UPDATE_NOTIFY = 10010;
	public  Resources res;
	private NotificationManager updateNotifMg;
	private Notification updateNotify;
	private boolean isUpdate = false;
	/**
	 * Cleared when the storage or URL check stops the service; onStart starts a download only
	 * while it is true.
	 */
	private boolean isDownload = true;
	private ApkInfo info;
	private UpdateReceiver updateReceiver;

	/**
	 * Sends the installed version code, parses the "vers" array and returns true only when the
	 * server version is higher. Each element overwrites info, so the last one wins; for example,
	 * installed 12 with elements 13 then 14 compares 14 against 12. No network, or any network,
	 * parse or number error, returns false, and an empty array leaves version at 0.0, which also
	 * returns false.
	 */
	public boolean checkVersion()
	{
		if(NetHelper.networkIsAvailable(UpdateService.this))
		{
			try
			{
				double currentVersion = AppUtil.GetVersionCode(this);
				String url = "http://wcm.botanic-app.example/index.php?m=content&c=index&a=lists&catid=153&act=chk&ver={currver}&sys=android/";
				String json = HttpUtil.getRequest(url
						.replace("{currver}", String.valueOf(currentVersion)));
				JSONArray jsonList = new JSONObject(json)
						.getJSONArray("vers");
				info = new ApkInfo();
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject jsonOb = (JSONObject) jsonList.opt(i);
					info.setType(jsonOb.optString("type"));
					info.setFilemd5(jsonOb.optString("filemd5"));
					info.setVersion(Double.valueOf(jsonOb
							.optString("version")));
				}
				if (info.getVersion() > currentVersion) {
					return true;
				} else {
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate() {

		if(checkVersion())
		{
			isUpdate = true;
			updateNotify = new Notification();
			updateNotifMg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			updateNotify.contentView = new RemoteViews(getPackageName(), R.layout.notification);
			// The done view stays hidden until onPostExecute shows it and hides the progress
			// block.
			updateNotify.contentView.setViewVisibility(R.id.notify_download_done, View.GONE);
			updateNotify.icon = android.R.drawable.stat_sys_download;
			updateReceiver = new UpdateReceiver();
			IntentFilter intentFilter = new IntentFilter("com.hc.updata");
			registerReceiver(updateReceiver, intentFilter);
			Intent i = new Intent(this, UpdateReceiver.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
			updateNotify.contentIntent = pendingIntent;
			updateNotifMg.notify(INIT_UPDATE_NOTIFY, updateNotify);
		}
		res = getResources();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// The receiver exists only when onCreate found an update, hence the null check before
		// unregistering.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// isUpdate is set only in onCreate after a successful check, so without an update onStart
		// does nothing.
		if (isUpdate) {
			String environmentState = Environment.getExternalStorageState();
			if (!Environment.MEDIA_MOUNTED.equals(environmentState)) {
				updateNotifMg.cancel(INIT_UPDATE_NOTIFY);
				stopSelf();
				isDownload = false;
				return;
			}

			String apkUrl = "http://wcm.botanic-app.example/index.php?m=content&c=index&a=lists&catid=152&sys=android&ver={newver}/";
			apkUrl = apkUrl.replace("{newver}", String.valueOf(info.getVersion()));
			// The first four characters must equal http, ignoring case, or the notification is
			// cancelled and the service stops.
			String urlTemp = apkUrl.substring(0, 4);
			if (!urlTemp.equalsIgnoreCase("http")) {
				updateNotifMg.cancel(INIT_UPDATE_NOTIFY);
				stopSelf();
				isDownload = false;
				return;
			} else if(isDownload) {
		        new DownloadUpdateFilesTask().execute(apkUrl);
			}
		}
	}

	class UpdateReceiver extends BroadcastReceiver {
		/**
		 * Registered for the com.hc.updata action and used as the notification's broadcast target;
		 * onReceive does nothing.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	
	class DownloadUpdateFilesTask extends AsyncTask<String, Integer, File> {
		@Override
		protected File doInBackground(String... params) {
			try {
				if (NetHelper.networkIsAvailable(UpdateService.this)) {
					URL url = new URL(params[0]);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream(); 
					File path = null;
					if (length != -1) {
						path = new File(
								Environment.getExternalStorageDirectory(), 
								EeBaseConfig.getConfig(UpdateService.this).getCacheDir() + EeBaseConfig.getConfig(UpdateService.this).getCacheDownloadDir()
								);
						if (!path.exists()) {
							path.mkdirs();
						}
						FileOutputStream out = new FileOutputStream(path + "/zwy.apk");
						byte[] buffer = new byte[1024];

						int readLen = 0;
						int destPos = 0;
						int currentPercent = 0;

						// 进度每变化 10% 才更新一次通知
						while ((readLen = is.read(buffer)) != -1) {
							out.write(buffer, 0, readLen);
							destPos += readLen;
							// The percent is computed in long so destPos*100 cannot overflow int;
							// for example, 3,500,000 of 7,000,000 bytes gives 50. A read that
							// jumps past a multiple of ten, say from 18 to 21, publishes nothing
							// for 20.
							int p = (int) ((destPos * 100L) / length);
							if (p % 10 == 0) {
								if (p != currentPercent) {
									currentPercent = p;
									publishProgress(p);
								}
							}
						}
						out.flush();
						out.close();
					}
					is.close();
					return new File(path + "/zwy.apk");
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(File result) {
			// A null or missing file only cancels the notification and returns.
			if (result == null || !result.exists()) {
				updateNotifMg.cancel(INIT_UPDATE_NOTIFY);
				return;
			} else {
				try {
					// A mismatch with the MD5 from checkVersion cancels the notification; an
					// IOException from hashing is only printed, and execution continues to the
					// install prompt.
					if (!info.getFilemd5().equals(MD5Util.getFileMD5String(result))) {
						updateNotifMg.cancel(INIT_UPDATE_NOTIFY);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Tapping the finished notification sends ACTION_VIEW with the package-archive
				// MIME type for the downloaded file; the service stops once this is posted.
				Uri uri = Uri.fromFile(result);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				updateNotify.vibrate = new long[] { 80, 80 };
				updateNotify.icon = android.R.drawable.stat_sys_download_done;
				updateNotify.flags = Notification.FLAG_AUTO_CANCEL;
				updateNotify.defaults = Notification.DEFAULT_SOUND;
				updateNotify.contentIntent = PendingIntent.getActivity(
						UpdateService.this, 0, installIntent, 0);
				updateNotify.contentView.setViewVisibility(R.id.progressBlock, View.GONE);
				updateNotify.contentView.setViewVisibility(R.id.notify_download_done, View.VISIBLE);
				updateNotifMg.notify(INIT_UPDATE_NOTIFY, updateNotify);
				stopSelf();
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download starts and resets the bar to 0 of 100.
			updateNotify.contentView.setProgressBar(R.id.notify_ProgressBar, 100, 0, false);
			updateNotify.contentView.setTextViewText(R.id.text_percent, "0%");
			updateNotifMg.notify(INIT_UPDATE_NOTIFY, updateNotify);
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) { 
			// Runs on the UI thread for each published multiple of ten and reposts under the same
			// id so the bar advances in place.
			updateNotify.contentView.setProgressBar(R.id.notify_ProgressBar, 100, values[0], false);
			updateNotify.contentView.setTextViewText(R.id.text_percent, values[0]+"%");
			updateNotifMg.notify(INIT_UPDATE_NOTIFY, updateNotify);
		}
	}
}
