// Stand-in for the Weibo SDK's AccountAPI: the signed-in uid from the local store.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {
	public AccountAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void getUid(RequestListener listener) {
		Long uid = uid(listener);
		if (uid != null)
			listener.onComplete("{\"uid\":" + uid + "}");
	}
}
