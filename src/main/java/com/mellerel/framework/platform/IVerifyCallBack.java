/*
 * Called once per loginVerify; on status 1 the result is the data object's JSON text.
 */
package com.mellerel.framework.platform;

/** Login verification result, on the main thread: status 1 = verified. */
public interface IVerifyCallBack {
	void callBack(int status, String result);
}
