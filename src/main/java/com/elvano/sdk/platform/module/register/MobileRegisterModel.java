/*
 * Drives the first screen of mobile-number registration. The layout reports a typed number, and
 * the model asks RegisterManager.checkAccount whether it is taken. A free number moves on to the
 * code-sending screen, which leads to RegisterCaptchaModel. A second button switches to plain
 * account registration, and Back returns to the login model.
 */
package com.elvano.sdk.platform.module.register;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.register.view.MobileRegisterLayout;

public class MobileRegisterModel extends BaseModel {

	/**
	 * 普通注册
	 */
	private View.OnClickListener mNormalRegisterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Finishing after the launch replaces this screen with the account registration screen
			// instead of stacking it.
			RegisterManager.getInstance().doRegister(mSdkActivity);
			mSdkActivity.finish();
		}
	};

	/**
	 * 输入完成手机号码，进行下一步
	 */
	private MobileRegisterLayout.onNextClickListener mOnNextClickListener = new MobileRegisterLayout.onNextClickListener() {

		@Override
		public void onClick(final String phoneNumber) {
			// 判断账号是否存在
			RegisterManager.getInstance().checkAccount(mSdkActivity, phoneNumber, new OnRequestListener<AccountStatus>() {

				@Override
				public void onSuccess(AccountStatus result) {
					// Only a free number proceeds. A null or unsuccessful reply shows a toast
					// inside checkAccount, and this listener is not called in those cases.
					if (!result.isExist()) {
						// The class name of RegisterCaptchaModel tells sendCode which model to
						// open once the code has been sent.
						UiManager.getInstance().sendCode(mSdkActivity, phoneNumber, RegisterCaptchaModel.class.getName(), 1);
					} else {
						ToastUtils.show(mSdkActivity, "账号已存在");
					}
				}
			});
		}
	};

	public MobileRegisterModel(SdkActivity sdkActivity, Intent intent) {
		this.mSdkActivity = sdkActivity;

		MobileRegisterLayout layout = new MobileRegisterLayout(mSdkActivity);
		mSdkActivity.setContentView(layout);
		layout.setOnNormalRegisterListener(mNormalRegisterListener);
		layout.setOnNextClickListener(mOnNextClickListener);
		
		LogCollector.save(LogInfo.internalNormal("YZSDK_MobileRegister"));
	}

	@Override
	protected String getBackModel() {
		// Back from this screen goes to the login model, which is named by a string rather than a
		// class reference.
		return "com.elvano.sdk.platform.module.login.LoginModel";
	}

}
