// Stand-in for the Weibo SDK's WeiboAPI: the base of the APIs, over a small in-memory account and post store.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiboAPI {
	/** The one account: uid and screen name. */
	public static final long UID = 10001;
	public static final String NAME = "植物园游客";
	/** Tokens handed out by SsoHandler.authorize, each to the account's uid. */
	public static final Map<String, Long> TOKENS = new HashMap<String, Long>();
	/** Texts posted, oldest first. */
	public static final List<String> POSTS = new ArrayList<String>();

	protected final Oauth2AccessToken accessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** The token's uid, or null after refusing through listener.onError. */
	protected Long uid(RequestListener listener) {
		Long uid = accessToken == null || !accessToken.isSessionValid() ? null : TOKENS.get(accessToken.getToken());
		// Listeners are called on the caller's thread before the method returns, whereas the Weibo
		// SDK calls them from its own request thread.
		if (uid == null)
			listener.onError(new WeiboException("invalid access_token"));
		return uid;
	}
}
