/*
 * A checked exception for HTTP failures, with or without a detail message.
 */
package com.bradevio.ee.wby.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException() {
		super();
	}

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
