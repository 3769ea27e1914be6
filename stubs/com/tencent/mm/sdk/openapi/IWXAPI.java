// Stand-in for the WeChat SDK's IWXAPI: tells whether WeChat is installed and keeps the sent requests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
	/** Every request sent through any api, oldest first. */
	public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();
	private final Context context;

	IWXAPI(Context context) {
		this.context = context;
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Only records the request; the SDK passes it on to the WeChat app.
	 */
	public boolean sendReq(SendMessageToWX.Req req) {
		sent.add(req);
		return true;
	}
}
