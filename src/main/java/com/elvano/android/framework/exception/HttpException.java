/*
 * Checked exception for request failures. It carries a message and, where there is one, the
 * underlying cause.
 */
package com.elvano.android.framework.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
