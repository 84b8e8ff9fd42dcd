/*
 * Callback for guest registration: it receives the new User on success, or an integer error type.
 */
package com.elvano.sdk.platform.module.register;

import com.elvano.sdk.platform.module.base.User;

public interface OnGuestRegisterListener {
	void onSuccess(User user);

	/**
	 * @param type 错误类型
	 */
	void onFailed(int type);
}
