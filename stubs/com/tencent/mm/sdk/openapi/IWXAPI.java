// Stand-in for the WeChat SDK's IWXAPI: opens WeChat only when installed and keeps the sent requests.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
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

	public boolean openWXApp() {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo("com.tencent.mm", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		Intent intent = pm.getLaunchIntentForPackage("com.tencent.mm");
		if (intent != null)
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return true;
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		sent.add(req);
		return true;
	}
}
