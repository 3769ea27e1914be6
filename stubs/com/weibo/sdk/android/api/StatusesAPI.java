// Stand-in for the Weibo SDK's StatusesAPI: posts kept in the local store.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI extends WeiboAPI {
	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		if (uid(listener) == null)
			return;
		if (content == null || content.trim().length() == 0) {
			listener.onError(new WeiboException("content is empty"));
			return;
		}
		// lat and lon are neither checked nor kept, though the Weibo SDK sends them along with the
		// post.
		POSTS.add(content);
		try {
			listener.onComplete(new JSONObject().put("id", POSTS.size()).put("text", content).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The picture is not kept. */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		update(content, lat, lon, listener);
	}
}
