/*
 * The Weibo client and its SSO handler come from the hosting Main as main.wb and main.mSsoHandler.
 * signIn starts a login and asks for the user name only if wb reports a login at that moment, and
 * a send tap signs in first when no login is present. Every view change and toast made from a
 * request callback goes through main.runOnUiThread.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Weibo screen: signs in, shows the user's name and posts the typed text.
 */
public class WeiBoShareFragment extends Fragment implements View.OnClickListener {
	private Main main;
	private TextView name;
	private EditText text;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (Main) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weiboshare, container, false);
		name = (TextView) view.findViewById(R.id.weibo_name);
		text = (EditText) view.findViewById(R.id.weibo_text);
		view.findViewById(R.id.weibo_send).setOnClickListener(this);
		signIn();
		return view;
	}

	/** Starts the sign-in; shows the name when it has completed. */
	private void signIn() {
		main.wb.login(main.mSsoHandler);
		// isLogin is checked right after login returns, so the name is fetched only when a login
		// is already present by then.
		if (main.wb.isLogin()) {
			main.wb.getUserName(new Listener("获取用户名失败: ") {
				@Override
				public void onComplete(final String s) {
					main.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							name.setText(s);
						}
					});
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Without a login, a tap only starts sign-in; the text is sent on a later tap.
		if (!main.wb.isLogin()) {
			signIn();
			return;
		}
		main.wb.sendWeibo(text.getText().toString(), new Listener("发送失败: ") {
			@Override
			public void onComplete(String s) {
				toast("发送成功");
			}
		});
	}

	private void toast(final String msg) {
		main.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(main, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Toasts failures after the given prefix; subclasses handle the answer. */
	private abstract class Listener implements RequestListener {
		/**
		 * Prefix for failure toasts, such as "Send failed: " followed by the exception message;
		 * onComplete is left to each anonymous subclass.
		 */
		private final String fail;

		Listener(String fail) {
			this.fail = fail;
		}

		@Override
		public void onIOException(IOException e) {
			toast(fail + e.getMessage());
		}

		@Override
		public void onError(WeiboException e) {
			toast(fail + e.getMessage());
		}
	}
}
