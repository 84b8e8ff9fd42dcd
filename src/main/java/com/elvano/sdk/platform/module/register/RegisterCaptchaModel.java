/*
 * Verification-code screen for mobile registration. SendCodeModel handles sending and checking the
 * code. Once it yields a MobileCodeKey, this subclass opens the password screen with the phone
 * number and key, while Back returns to the number entry screen.
 */
package com.elvano.sdk.platform.module.register;

import android.content.Intent;

import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

/**
 * 手机注册，输入验证码
 */
public class RegisterCaptchaModel extends SendCodeModel {

	public RegisterCaptchaModel(SdkActivity sdkActivity, Intent intent) {
		super(sdkActivity, intent);
		LogCollector.save(LogInfo.internalNormal("YZSDK_MessageCaptcha"));
	}

	@Override
	public void onNextStep(MobileCodeKey result) {
		RegisterManager.getInstance().newPasswordSettings(mSdkActivity, mPhone, result.getMobileCodeKey());
	}

	@Override
	protected String getBackModel() {
		return "com.elvano.sdk.platform.module.register.MobileRegisterModel";
	}

}
