/*
 * Code-sending step of password recovery, built on SendCodeModel and reading the previous screen's
 * account, phone and source from the intent. When a code is verified, it hands the key to
 * ForgotpasswordManager and opens the new-password screen. Going back returns to whichever screen
 * sent the user here.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import android.content.Intent;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

public class ForgotPwdSendCodeModel extends SendCodeModel {

	private String sBackAccount = "";
	private String sBackMobile = "";

	public ForgotPwdSendCodeModel(SdkActivity sdkActivity, Intent mIntent) {
		super(sdkActivity, mIntent);
		mSdkActivity = sdkActivity;
		sBackMobile = mIntent.getStringExtra("BACKPHONE");
		sBackAccount = mIntent.getStringExtra("BACKUSERNAME");
		// Stored in the static sendFrom so getBackModel can later pick the return screen.
		ForgotpasswordManager.sendFrom = mIntent.getStringExtra("SENDFROM");
		LogUtils.e("sBackAccount == " + sBackAccount);
	}

	@Override
	public void onNextStep(MobileCodeKey mobileCodeKey) {
		ForgotpasswordManager.getInstance().setMobileCodeKey(mobileCodeKey.getMobileCodeKey());
		ForgotpasswordManager.getInstance().doSetNewPassword(mSdkActivity, mobileCodeKey.getMobileCodeKey());
		mSdkActivity.finish();

	}

	@Override
	protected String getBackModel() {
		// INPUTACCOUNT leads back to the account screen and INPUTPHONE to the phone entry screen;
		// any other source gives an empty model name.
		return (ForgotpasswordManager.sendFrom.equals(ForgotpasswordManager.INPUTACCOUNT)) ? "com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordModel"
				: (ForgotpasswordManager.sendFrom.equals(ForgotpasswordManager.INPUTPHONE)) ? "com.elvano.sdk.platform.module.account.forgotpassword.InputPhoneModel" : "";
	}

	@Override
	protected Intent getBackData() {
		// Carries mAccount, inherited from SendCodeModel, and the saved phone under both old and
		// new extra names, so the previous screen can refill its fields.
		Intent intent = new Intent(mSdkActivity, SdkActivity.class);
		intent.putExtra("BACKUSERNAME", mAccount);
		intent.putExtra("BACKPHONE", sBackMobile);
		intent.putExtra("MOBILE", sBackMobile);
		intent.putExtra("ACCOUNT", mAccount);
		return intent;
	}

}
