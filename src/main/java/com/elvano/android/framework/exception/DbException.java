/*
 * Checked exception that wraps database failures, either as a message or as a cause.
 */
package com.elvano.android.framework.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
