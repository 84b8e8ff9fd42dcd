/*
 * Called once per getOrderId request; orderId stays "" unless status is 1.
 */
package com.mellerel.framework.platform;

/** Order result, on the main thread: status 1 = accepted, with the order id. */
public interface IGetOrderIdCallBack {
	void callBack(int status, String msg, String orderId);
}
