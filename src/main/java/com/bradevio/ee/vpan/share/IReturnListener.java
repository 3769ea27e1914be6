package com.bradevio.ee.vpan.share;

/**
 * 返回
 */
public interface IReturnListener {
	/**
	 * 返回
	 */
	public void myreturn();
}
