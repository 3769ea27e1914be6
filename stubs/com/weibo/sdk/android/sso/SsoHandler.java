// Stand-in for the Weibo SDK's SsoHandler: signs in at once with a locally made token.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.api.WeiboAPI;

public class SsoHandler {
	/**
	 * Ignores both arguments, which the Weibo SDK's SsoHandler keeps for its sign-in flow.
	 */
	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public void authorize(WeiboAuthListener listener) {
		String token = "token-" + System.nanoTime();
		WeiboAPI.TOKENS.put(token, WeiboAPI.UID);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}

	/** Nothing to finish: authorize completes at once. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
