/*
 * Callback receiving a username once it has been found unused.
 */
package com.elvano.sdk.platform.module.register;

public interface OnCheckAccountListener {
	/**
	 * 检测该账号没有被使用
	 */
	public void onSuccess(String username);
}
