/*
 * Base activity that registers itself with the application's activity manager on create and has
 * the manager finish it on destroy. It also installs StrictMode policies and offers an exit
 * dialog, network toasts and a load cycle. startLoad runs an AsyncTask that calls onLoadStart on a
 * background thread and then onLoadFinish on the UI thread with the same mode. Subclasses override
 * those two hooks and pass one of the LOADDATA constants as the mode.
 */
package com.bradevio.ee.wby.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bradevio.ee.EEApplication;
import com.bradevio.ee.wby.utility.NetHelper;

public class BaseActivity extends Activity {
	public View listFooter = null;
	//初始化加载mlist
	public final static int LOADDATA_INIT = 0;
	// 刷新listview
	public final static int LOADDATA_REFRESHPAGE = 1;
	//刷新listview
	public final static int LOADDATA_REFRESH = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EEApplication.getAppManager().addActivity(this);
		
		// Logs disk reads, disk writes and network use on this thread. The VM policy kills the
		// process when a SQLite object is leaked, and both policies are reinstalled on every
		// activity creation.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EEApplication.getAppManager().finishActivity(this);
	}
	
	//退出
	public void dialog_Exit(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The manager closes the app with this activity, and System.exit(0) then ends the
				// process.
				EEApplication.getAppManager().AppExit(BaseActivity.this);
				System.exit(0);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	

	/***** 一些弹出提示框 *****/

	public void netErrorShowToast() {
		Toast.makeText(this, "请检查您的网络", 50).show();
	}

	public void netTimeoutShowToast() {
		Toast.makeText(this, "亲，您的网络不给力啊！", Toast.LENGTH_SHORT).show();
	}

	// 开始加载
	public void startLoad(int mode) {

		// Being offline only shows a toast, and the load still starts.
		if (!NetHelper.networkIsAvailable(this)) {
			netErrorShowToast();
		}
		
		// A new task is built on each call because one AsyncTask instance can execute only once.
		AsyncLoadingData asy = new AsyncLoadingData();
		asy.execute(mode);
	}

	public void onLoadStart(int params) {

	}

	public void onLoadFinish(int params) {

	}

	// 加载数据线程
	class AsyncLoadingData extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// Runs on the background thread, so subclasses must not touch views here. The mode is
			// passed through to onLoadFinish on the UI thread.
			onLoadStart(params[0]);
			return params[0];
		}

		@Override
		protected void onPostExecute(Integer result) {
			onLoadFinish(result);
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Inflated without a parent, so the layout's root parameters are not applied. listFooter stays
	 * null until this is called.
	 */
	public void initListFooter(int rid){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		listFooter = inflater.inflate(rid, null);
	}
	
	
}
