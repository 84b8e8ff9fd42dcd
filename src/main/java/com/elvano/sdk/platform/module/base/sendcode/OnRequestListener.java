/*
 * Callback base whose type parameter T is the payload handed to onSuccess.
 */
package com.elvano.sdk.platform.module.base.sendcode;

/**
 * Result of an SDK request. Only onSuccess must be written; the failure methods do nothing unless
 * overridden, and onFailed(code, msg) passes on to onFailed(code).
 */
public abstract class OnRequestListener<T> {

	/**
	 * T is the request's result; for example, WebModel uses String for the pay success URL.
	 */
	public abstract void onSuccess(T t);

	public void onFailed(int code) {
	}

	public void onFailed(int code, String msg) {
		onFailed(code);
	}
}
