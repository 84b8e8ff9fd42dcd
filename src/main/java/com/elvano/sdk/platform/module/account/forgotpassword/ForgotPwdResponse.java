/*
 * Reply to the check-account request. The data object is parsed into ForgotPwdData, while the
 * success flag and description come from BaseResponse.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class ForgotPwdResponse extends BaseResponse {

	private static final long serialVersionUID = -15449497987944487L;

	@JSONField(name = "data")
	private ForgotPwdData accountStatus;

	public ForgotPwdData getAccountStatus() {
		return accountStatus;
	}

	public void setAccountStatus(ForgotPwdData accountStatus) {
		this.accountStatus = accountStatus;
	}

}
