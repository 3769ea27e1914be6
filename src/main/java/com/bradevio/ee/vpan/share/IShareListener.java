package com.bradevio.ee.vpan.share;

/**
 * 分享监听
 */
public interface IShareListener {
	/**
	 * 分享
	 */
	public void myshare();
}
