// Stand-in for the Weibo SDK's AccessTokenKeeper: keeps tokens in SharedPreferences.
package com.weibo.sdk.android.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {
	private static final String PREFS = "com_weibo_sdk_android";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(String name, Context context, Oauth2AccessToken token) {
		prefs(context).edit().putString(name + "_token", token.getToken())
				.putLong(name + "_expiresTime", token.getExpiresTime()).commit();
	}

	/** An empty, invalid token when none is kept. */
	public static Oauth2AccessToken readAccessToken(String name, Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken(prefs(context).getString(name + "_token", ""), "0");
		token.setExpiresTime(prefs(context).getLong(name + "_expiresTime", 0));
		return token;
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}
}
