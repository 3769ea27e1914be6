/*
 * Sends text to a WeChat chat through the WeChat open SDK. The constructor creates the API object
 * for the app id and registers the app, and later shares use that registration. share hands off to
 * shares, which joins the content and URL into one text message and sends it as a request with a
 * time-based transaction id.
 */
package com.bradevio.ee.share.impl;

import android.content.Context;
import android.widget.Toast;

import com.bradevio.ee.share.Share;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

public class WXHYShare implements Share{

	private IWXAPI api;
	private Context context;
	public WXHYShare(Context context, String appId) {
		this.context=context;
		api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);
	}

	@Override
	public void share(String shareContent, String shareImageUrl,
			Context context) {	
		shares(shareContent,shareImageUrl,context);
	}

	public void shares(String shareContent, String shareImageUrl, Context context) {
		// When WeChat is not installed, nothing is sent and a toast is shown using the constructor
		// context.
		if(api.isWXAppInstalled()){
			//分享文本
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			// The two parts are joined with no separator, so content "Hi" and url "page" give
			// "Hipage".
			textObj.text=shareContent+shareImageUrl;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			textObj.text = shareContent+shareImageUrl;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The id is "text" followed by the current epoch milliseconds; at 1000 ms this gives
			// "text1000".
			req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
			req.message = msg;
			// WXSceneSession targets a single chat; WXPYQShare differs only in using
			// WXSceneTimeline.
			req.scene = SendMessageToWX.Req.WXSceneSession;

			// 调用api接口发送数据到微信
			api.sendReq(req);

		}else{
			//未安装微信客户端
			Toast.makeText(this.context, "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1", Toast.LENGTH_LONG).show();
		}
	}
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
