/*
 * Shows a titled page in a ProgressWebView and, as an IShareListener, offers a share chooser for
 * the same title and url. getInstance stores name and url as arguments, onCreate copies them into
 * fields, onCreateView uses them, and the chooser reads them again when a row is tapped.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradevio.ee.share.Share;
import com.bradevio.ee.share.impl.QQkgShare;
import com.bradevio.ee.share.impl.WXHYShare;
import com.bradevio.ee.share.impl.WXPYQShare;
import com.bradevio.ee.vpan.share.IShareListener;
import com.bradevio.ee.widget.ProgressWebView;
import com.bradevio.ee.zhiwuyuan.config.AppConfig;

/**
 * A page: the name as title and the url in a ProgressWebView.
 */
public class WebViewFragment extends Fragment implements IShareListener {
	/**
	 * Host activity kept from onAttach; myshare uses it as the context for the dialog and for each
	 * Share.
	 */
	private Main main;
	private String title;
	private String url;

	public static WebViewFragment getInstance(String name, String url) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		main = (Main) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getArguments().getString("name");
		url = getArguments().getString("url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.webpage, container, false);
		((TextView) v.findViewById(R.id.title)).setText(title);
		((ProgressWebView) v.findViewById(R.id.webView1)).loadUrl(url);
		return v;
	}

	@Override
	public void myshare() {
		// The labels are WeChat friends, WeChat Moments and QQ; their order must match the which
		// checks below.
		String[] items = { "微信好友", "微信朋友圈", "QQ" };
		new AlertDialog.Builder(main).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Share share;
				// which is the tapped row: 0 and 1 pick the two WeChat shares with the WeChat app
				// id, and any other row picks QQ with the QQ app id.
				if (which == 0) {
					share = new WXHYShare(main, AppConfig.WX_APP_ID);
				} else if (which == 1) {
					share = new WXPYQShare(main, AppConfig.WX_APP_ID);
				} else {
					share = new QQkgShare(AppConfig.QQ_APP_ID, main);
				}
				share.share(title, url, main);
			}
		}).show();
	}
}
