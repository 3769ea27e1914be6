/*
 * HttpException subtype for timeouts; both constructors pass straight to the parent.
 */
package com.bradevio.ee.wby.exception;

public class HttpTimeOutException extends HttpException {
	private static final long serialVersionUID = 7818375828146090191L;
	
	public HttpTimeOutException() {
		super();
	}
	
	public HttpTimeOutException(String detailMessage){
		super(detailMessage);
	}
}
