/*
 * Declares one callback per result kind; CallBackListenerManager calls each from a task posted to
 * the main looper and drops the result when no listener is set yet.
 */
package com.mellerel.framework;

/**
 * The game's side of the results: set it with CallBackListenerManager.setCallBackListener. Every
 * method runs on the main thread; code 1 means success.
 */
public interface CallBackListener {
	void onPlatformInitResult(String msg, int code);

	void onCheckVersionResult(String msg, int code, int status);

	void onLoginResult(String result, int code);

	void onLogoutResult(String msg, int code, int type);

	void onPayResult(String msg, int code);

	void onGetOrderIdSuccess(String msg, int code, String orderId);

	void onExitGameResult(String msg, int exitCode);

	void onOtherFunctionResult(String functionName, String result, int code);

	void onUpGradeGuestResult(String msg, int code);
}
