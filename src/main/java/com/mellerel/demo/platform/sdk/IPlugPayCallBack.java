/*
 * Passed to PlugPay.showPayView, which calls onFinish once for a choice or a cancel.
 */
package com.mellerel.demo.platform.sdk;

/** The pay view's outcome: code 0 = paid. */
public interface IPlugPayCallBack {
	void onFinish(int code, String msg);
}
