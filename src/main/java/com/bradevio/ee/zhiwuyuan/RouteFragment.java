/*
 * Shows a bundled HTML page in a WebView with JavaScript on. The page can call into() on the
 * object registered as "myInterfaceName", which asks the host Main to open a title and url as a
 * top fragment.
 */
package com.bradevio.ee.zhiwuyuan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.bradevio.ee.widget.ProgressWebView;

public class RouteFragment extends Fragment {

	private Main main;
	ProgressWebView webview;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the JavaScript bridge can reach Main.addTopFragment.
		main = (Main) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.route, container, false);
		webview = (ProgressWebView) v.findViewById(R.id.webView1);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Used for pages that do not declare their own charset.
		webSettings.setDefaultTextEncodingName("GBK");
		webview.addJavascriptInterface(new WebAppInterface(main), "myInterfaceName");
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		// Starts at 100 percent scale, with zoom controls allowed.
		webview.setInitialScale(100);
		webview.loadUrl("file:///android_asset/index.html");
		return v;
	}

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Open the page chosen in the web page as a top fragment */
		@JavascriptInterface
		public void into(String title, String url) {
			// Uses the outer fragment's main for navigation, not mContext.
			main.addTopFragment(title, url, true);
		}
	}
}
