/*
 * Shows toasts through a static Handler so showToast can be called from any thread. It wraps the
 * context, text and duration in a ToastMessage and posts it, and handleMessage shows the toast on
 * the handler's looper. The no-argument Handler is created when the class initializes, so that
 * first use must happen on a thread with a Looper or the construction throws.
 */
package com.bradevio.ee.wby.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 显示Toast通知，不阻止线程
 */
public class ToastUtil {
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ToastMessage ts = (ToastMessage) msg.obj;
			Toast.makeText(ts.getContext(), ts.getMsg(), ts.getTimer()).show();
		};

	};

	public static void showToast(Context context, String msg) {
		// Defaults to Toast.LENGTH_LONG.
		showToast(context, msg, Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, String msg, int timer) {
		Message message = new Message();
		message.obj = new ToastMessage(context, msg, timer);
		// Returns at once; the toast appears when the handler's looper processes the message.
		handler.sendMessage(message);
	}

	/**
	 * Holder carrying the three toast arguments through Message.obj.
	 */
	static class ToastMessage {
		private Context context;

		private String msg;

		private int timer;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public int getTimer() {
			return timer;
		}

		public void setTimer(int timer) {
			this.timer = timer;
		}

		public ToastMessage(Context context, String msg, int timer) {
			super();
			this.context = context;
			this.msg = msg;
			this.timer = timer;
		}

	}

}
