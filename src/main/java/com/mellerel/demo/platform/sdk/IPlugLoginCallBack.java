/*
 * Implemented by the caller and handed to the demo login view to receive its result.
 */
package com.mellerel.demo.platform.sdk;

/** The login view's outcome: code 0 = logged in. */
public interface IPlugLoginCallBack {
	void onFinish(int code, String msg);
}
