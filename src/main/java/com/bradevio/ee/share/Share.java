package com.bradevio.ee.share;

import android.content.Context;

/**
 * 第三方分享的接口
 */
public interface Share {
	/**
	 * @param shareContent  分享的内容
	 * @param shareImageUrl  分享的地址
	 * @param context 当前上下文
	 */
	public void share(String shareContent,String shareImageUrl,Context context);
	
}
