/*
 * Shares a title and URL through the Tencent open SDK, which needs a logged-in session before any
 * request can be sent. The constructor creates the Tencent instance for the given app id and
 * activity. share checks the session: with none it starts login, and with one it calls
 * packagingdata, which posts to share/add_share. The reply arrives on BaseApiListener, which
 * passes every outcome to showResult and, on completion, shows a toast on the activity's UI
 * thread.
 */
package com.bradevio.ee.share.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.bradevio.ee.share.Share;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQkgShare implements Share{
	
	private Tencent mTencent;
	/**
	 * The activity used for login, logout, toasts and runOnUiThread; share's own context argument
	 * is not used.
	 */
	private Activity context;
	private String appid;

	public QQkgShare(String appid,Activity context) {
		this.appid=appid;
		this.context=context;
		 mTencent = Tencent.createInstance(appid,context);
	}
	
	
	/**
	 * 发起分享请求
	 * name 分享的标题
	 * url 分享的url
	 */
	private void packagingdata(String name, String url) {
		// ready checks the session again and also needs an open id, so a valid session without an
		// open id sends nothing and shows a toast instead.
		if (ready()) {
			Bundle params = new Bundle();
			params.putString("title", name);
			params.putString("url", url);
			// The call is asynchronous: it returns at once, and the result arrives later on
			// BaseApiListener, with the last argument passed back as state.
			mTencent.requestAsync("share/add_share", params, "POST", new BaseApiListener(), null);
		}
	}

	private boolean ready() {
		boolean ready = mTencent.isSessionValid() && mTencent.getOpenId() != null;
		if (!ready)
			Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT).show();
		return ready;
	}

	/**
	 * 分享之前进行登录操作,如果没有登录就登录，如果登录了就退出登录
	 */

	private void login() {
		// With no valid session this logs in with scope "all", and with one it logs out; share
		// only calls it when there is no session, so from there it always logs in.
		if (!mTencent.isSessionValid()) {
			// doComplete has an empty body, so finishing login does nothing more here.
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
				}
			};
			mTencent.login(context, "all", listener);
		} else {
			mTencent.logout(context);
		}
	}

	/**
	 * onComplete hands the response to doComplete so subclasses can override it; error and cancel
	 * are left without action.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
		}
	}
	
	private void showResult(String base, String msg) {
	}

	/**
	 * 分享的具体实现
	 */
	@Override
	public void share(String content, String url, Context context) {
		
		// Without a session this only starts login and drops the content, so share must be called
		// again afterwards. The success toast waits for the request's reply (BaseApiListener).
		if(!mTencent.isSessionValid()){
			login();
		}else{
			//1.分享的操作
			packagingdata(content,url);
		}
		
		
	}
	
	/**
	 * Each callback passes only a label and a message to showResult; a completed request also
	 * shows the success toast.
	 */
	private class BaseApiListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			showResult("IRequestListener.onComplete:", response.toString());
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			// runOnUiThread makes the toast run on the main thread, whatever thread delivers the
			// callback.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "\u5206\u4eab\u6210\u529f", Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void onIOException(IOException e, Object state) {
			showResult("IRequestListener.onIOException:", e.getMessage());
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			// Unlike the other callbacks, this one passes e.toString(), which includes the
			// exception class name.
			showResult("IRequestListener.onMalformedURLException", e.toString());
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			showResult("IRequestListener.onJSONException:", e.getMessage());
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
			showResult("IRequestListener.onConnectTimeoutException:", e.getMessage());
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
			showResult("IRequestListener.SocketTimeoutException:", e.getMessage());
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
			showResult("IRequestListener.onUnknowException:", e.getMessage());
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
			showResult("IRequestListener.HttpStatusException:", e.getMessage());
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) {
			showResult("IRequestListener.onNetworkUnavailableException:", e.getMessage());
		}
	}


	
	
}
