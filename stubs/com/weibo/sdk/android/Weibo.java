// Stand-in for the Weibo SDK's Weibo: the app's handle given to SsoHandler.
package com.weibo.sdk.android;

public class Weibo {
	/**
	 * Ignores both arguments and returns a new handle on each call, while the Weibo SDK hands back
	 * one shared instance.
	 */
	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}
}
