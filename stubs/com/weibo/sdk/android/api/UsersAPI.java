// Stand-in for the Weibo SDK's UsersAPI: a user's name from the local store.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI extends WeiboAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	/**
	 * Answers locally, unlike the Weibo SDK, which requests users/show over the network.
	 */
	public void show(long uid, RequestListener listener) {
		if (uid(listener) == null)
			return;
		if (uid != UID) {
			listener.onError(new WeiboException("User does not exist"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("id", uid).put("name", NAME).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
