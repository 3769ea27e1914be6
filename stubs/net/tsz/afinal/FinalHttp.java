// Stand-in for afinal's FinalHttp: real HTTP on a worker thread, answers on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private final Handler main = new Handler(Looper.getMainLooper());

	public void get(String url, AjaxCallBack<String> callBack) {
		request(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		request(url, params == null ? "" : params.toString(), callBack);
	}

	private void request(final String url, final String form, final AjaxCallBack<String> callBack) {
		// Every request gets its own new thread, while afinal's FinalHttp runs requests on a
		// shared thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Runnable answer;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					final int code = conn.getResponseCode();
					final String msg = conn.getResponseMessage();
					if (code == 200) {
						final String body = read(conn.getInputStream());
						answer = new Runnable() {
							public void run() {
								callBack.onSuccess(body);
							}
						};
					} else {
						answer = new Runnable() {
							public void run() {
								callBack.onFailure(null, code, msg);
							}
						};
					}
					conn.disconnect();
				} catch (final Exception e) {
					answer = new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, e.toString());
						}
					};
				}
				main.post(answer);
			}
		}).start();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
