// Stand-in for the WeChat SDK's WXMediaMessage: holds the shared object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/**
	 * Holds only a WXTextObject here, while the WeChat SDK's field takes any IMediaObject.
	 */
	public WXTextObject mediaObject;
}
