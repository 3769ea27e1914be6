// Stand-in for the QQ SDK's Tencent: a local sign-in (one session per app id) and requests answered locally.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static final Map<String, Tencent> instances = new HashMap<String, Tencent>();
	/** What requestAsync was given, oldest first. */
	public final List<JSONObject> requests = new ArrayList<JSONObject>();
	private final String appId;
	private String openId;
	private String token;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		Tencent t = instances.get(appId);
		if (t == null) {
			t = new Tencent(appId);
			instances.put(appId, t);
		}
		return t;
	}

	/**
	 * Sessions never lapse here, unlike the QQ SDK, whose session also ends once the access
	 * token's expiry time passes.
	 */
	public boolean isSessionValid() {
		return openId != null && token != null;
	}

	public String getOpenId() {
		return openId;
	}

	/** Signs in at once with a locally made openid and token. */
	public void login(Activity activity, String scope, IUiListener listener) {
		openId = "openid-" + appId;
		token = "token-" + System.nanoTime();
		try {
			listener.onComplete(new JSONObject().put("openid", openId).put("access_token", token));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void logout(Context context) {
		openId = null;
		token = null;
	}

	/** Sends nothing: keeps and answers what it was given. */
	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
		try {
			JSONObject o = new JSONObject().put("graphPath", graphPath).put("method", httpMethod).put("openid", openId);
			for (String key : params.keySet())
				o.put(key, params.get(key));
			requests.add(o);
			listener.onComplete(o, state);
		} catch (JSONException e) {
			listener.onJSONException(e, state);
		}
	}
}
