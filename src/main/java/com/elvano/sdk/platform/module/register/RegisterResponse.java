/*
 * Register answer made of the status and desc from BaseResponse plus the data object parsed as a
 * User, to be read after isSuccess.
 */
package com.elvano.sdk.platform.module.register;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class RegisterResponse extends BaseResponse {
	private static final long serialVersionUID = -4394163203486917826L;

	@JSONField(name = "data")
	private User user;

	/**
	 * The registered account; a guest registration gets its username and password from here.
	 */
	public User getUser() {
		return user;
	}
}
