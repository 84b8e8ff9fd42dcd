/*
 * Base callback with empty default handlers. Subclasses override only the outcomes they care
 * about.
 */
package com.elvano.android.framework.http.callback;

import com.elvano.android.framework.exception.HttpException;

/**
 * Result of one request, delivered on the main thread. Subclass it with a concrete type argument:
 * the sender parses the answer into that type.
 */
public class RequestCallBack<T> {

	public RequestCallBack() {
	}

	/**
	 * Does nothing by default.
	 */
	public void onSuccess(T result) {
	}

	/**
	 * Does nothing by default. The msg value is chosen by the sender of the request.
	 */
	public void onFailure(HttpException error, String msg) {
	}
}
