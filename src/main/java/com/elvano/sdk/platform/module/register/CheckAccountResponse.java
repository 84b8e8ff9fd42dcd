/*
 * Answer to an account check: the data object is parsed into AccountStatus, alongside the status
 * and desc of BaseResponse.
 */
package com.elvano.sdk.platform.module.register;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class CheckAccountResponse extends BaseResponse {
	private static final long serialVersionUID = 7315985044093745127L;

	@JSONField(name = "data")
	private AccountStatus accountStatus;

	public AccountStatus getAccountStatus() {
		return accountStatus;
	}
}
