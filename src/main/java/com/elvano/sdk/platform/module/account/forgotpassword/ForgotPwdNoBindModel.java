/*
 * Shows the screen for an account with no bound phone inside the hosting SdkActivity, and closes
 * that activity when the layout reports it is done.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.forgotpassword.view.ForgotPasswordNoBindLayout;

public class ForgotPwdNoBindModel extends BaseModel {

	/**
	 * Created before the constructor body runs, but it reads mSdkActivity only when clicked, and
	 * by then the constructor has set it.
	 */
	ForgotPasswordNoBindLayout.onForgotPwdFinishListener listener = new ForgotPasswordNoBindLayout.onForgotPwdFinishListener() {
		@Override
		public void onClick() {
			mSdkActivity.finish();
		}
	};

	public ForgotPwdNoBindModel(SdkActivity sdkActivity, Intent mIntent) {
		mSdkActivity = sdkActivity;
		ForgotPasswordNoBindLayout inLayout = new ForgotPasswordNoBindLayout(mSdkActivity);
		inLayout.setForgotPwdFinishListener(listener);
		mSdkActivity.setContentView(inLayout);
	}
}
