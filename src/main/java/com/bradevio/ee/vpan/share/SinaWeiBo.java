/*
 * Wraps the Weibo SDK for authorization, token storage, posting statuses and fetching the user's
 * display name. The constructor gets the shared Weibo instance and loads the token saved under the
 * key "default". Because accessToken is static, every instance and the AuthDialogListener callback
 * read and replace the same token. login either accepts a still-valid token or starts SSO
 * authorization, whose listener saves the new token and sets isLogin; logout clears the saved
 * token. sendWeibo and getUserName build their SDK API objects from whatever token is current when
 * they are called.
 */
package com.bradevio.ee.vpan.share;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiBo {
	public Context context;
	private final static String APP_KEY = "YOUR_APP_KEY";
	private final static String REDIRECT_URL = "http://app.example";
	/**
	 * Shared by all instances and reassigned by the constructor, AuthDialogListener.onComplete and
	 * logout, so a new instance overwrites the in-memory token with the saved one.
	 */
	public static Oauth2AccessToken accessToken;

	public SinaWeiBo(Context context) {
		this.context = context;
		try {
			// Class.forName loads and initializes WeiboAPI so its static setup runs before any API
			// call; a missing class is silently ignored here.
			Class.forName("com.weibo.sdk.android.api.WeiboAPI");
		} catch (ClassNotFoundException e) {
		}
		mWeibo = Weibo.getInstance(APP_KEY, REDIRECT_URL);
		// The "default" key must match the one used by keepAccessToken in AuthDialogListener and
		// by the read in logout.
		accessToken = AccessTokenKeeper.readAccessToken("default", context);

	}

	/**
	 * Makes two requests in a row: getUid first, then users/show with that uid. lsn gets only the
	 * "name" string, a WeiboException or an IOException. JSON parse failures are only printed, and
	 * lsn is not called for them.
	 */
	public void getUserName(final RequestListener lsn) {
		// Both API objects capture the token now, so a login that finishes while the two requests
		// are running does not change which token they use.
		final AccountAPI account = new AccountAPI(accessToken);
		final UsersAPI user = new UsersAPI(accessToken);
		account.getUid(new RequestListener() {

			@Override
			public void onIOException(IOException arg0) {
				lsn.onIOException(arg0);
			}

			@Override
			public void onError(WeiboException arg0) {
				lsn.onError(arg0);
			}

			@Override
			public void onComplete(String s) {
				JSONObject aObject;
				try {
					aObject = new JSONObject(s);
					long uid = aObject.getLong("uid");

					// The uid parsed from the first response is the only value carried into the
					// second request; lsn is never called from the first step itself.
					user.show(uid, new RequestListener() {

						@Override
						public void onIOException(IOException arg0) {
							lsn.onIOException(arg0);
						}

						@Override
						public void onError(WeiboException arg0) {
							lsn.onError(arg0);
						}

						@Override
						public void onComplete(String s) {
							JSONObject aObject;
							try {
								aObject = new JSONObject(s);
								lsn.onComplete(aObject.getString("name"));
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});

	}

	public Weibo mWeibo;
	public static final String TAG = "sinasdk";

	/**
	 * Checks the token directly instead of the isLogin field, so it reflects a token restored by
	 * the constructor even before login has been called.
	 */
	public boolean isLogin() {
		return accessToken.isSessionValid();
	}

	public boolean isLogin = false;

	/**
	 * Returns true at once when the current token is valid. Otherwise it starts authorization and
	 * returns the field's current value, because the result arrives later in AuthDialogListener.
	 */
	public boolean login(SsoHandler mSsoHandler) {
		if (accessToken.isSessionValid()) {
			try {
				Class.forName("com.weibo.sdk.android.api.WeiboAPI");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			isLogin = true;
		} else {
			mSsoHandler.authorize(new AuthDialogListener());
		}
		return isLogin;
	}

	public void logout() {
		// Clears the stored token, then reads the now empty, invalid one back into memory.
		AccessTokenKeeper.clear(context);
		accessToken = AccessTokenKeeper.readAccessToken("default", context);
		isLogin = false;
	}

	public void sendWeibo(String content, final RequestListener lis) {

		StatusesAPI aAPI = new StatusesAPI(accessToken);
		// Posts text only; lis receives the SDK's response string or its error, and the two "0.0"
		// arguments are fixed.
		aAPI.update(content, "0.0", "0.0", lis);

	}

	public void sendWeibo(String content, String imgpath, final RequestListener lis) {

		StatusesAPI aAPI = new StatusesAPI(accessToken);
		// Same as the text-only overload but sends the image at imgpath through upload instead of
		// update.
		aAPI.upload(content, imgpath, "0.0", "0.0", lis);

	}

	/**
	 * Only onComplete changes state; the other three callbacks just show a long toast through the
	 * application context and leave the token and isLogin as they were.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The token is built from the bundle's "access_token" and "expires_in" strings. If the
			// result is not a valid session, nothing is saved and isLogin stays unchanged,
			// although the static field still holds the new token.
			accessToken = new Oauth2AccessToken(token, expires_in);
			if (accessToken.isSessionValid()) {
				try {
					Class.forName("com.weibo.sdk.android.api.WeiboAPI");
				} catch (ClassNotFoundException e) {
					Log.i(TAG, "com.weibo.sdk.android.api.WeiboAPI not found");
				}
				// Persisting under "default" lets the next constructor call restore this session
				// without authorizing again.
				AccessTokenKeeper.keepAccessToken("default", context,
						accessToken);
				isLogin = true;
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(context.getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(context.getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(context.getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}
}
