/*
 * Final step of mobile registration. It reads the mobile number and verification key passed in by
 * RegisterManager.newPasswordSettings and lets the user choose a password. It then registers
 * through newPasswordRequest and logs in with the new credentials. The agreement link opens the
 * configured registration terms in the web view.
 */
package com.elvano.sdk.platform.module.register;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.register.view.PasswordSettingsLayout;

/**
 * 新账号提交手机号，初次注册，设置密码
 */
public class PasswordSettingsModel extends BaseModel {

	/**
	 * 用户输入的手机号码
	 */
	private String mMobile;
	/**
	 * 验证码的key
	 */
	private String mMobileCodeKey;

	/**
	 * 协议
	 */
	private View.OnClickListener mProtocalListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 加载注册协议加载地址
			InitConfig config = SdkConfig.getInstance().getRegisterProtocalConfig();
			// With no agreement config, the click does nothing.
			if (config != null) {
				UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
			}
		}
	};

	/**
	 * 完成注册
	 */
	private PasswordSettingsLayout.onButtonClickListener mOnButtonClickListener = new PasswordSettingsLayout.onButtonClickListener() {

		@Override
		public void onClick(String password) {
			// Delegates to the protected onButtonClick so a subclass can change what completing
			// the form does.
			onButtonClick(password);
		}
	};

	/**
	 * 完成注册
	 */
	protected void onButtonClick(String password) {
		// 完成注册
		RegisterManager.getInstance().newPasswordRequest(mSdkActivity, mMobile, password, mMobileCodeKey, new OnRequestListener<User>() {

			@Override
			public void onSuccess(User user) {
				// loginRequest receives the plain password the user typed, because
				// newPasswordRequest builds the User from its own arguments rather than from the
				// server reply.
				UiManager.getInstance().loginRequest(mSdkActivity, user.getUsername(), user.getPassword());
			}
		});
	}

	public PasswordSettingsModel(SdkActivity sdkActivity, Intent intent) {
		this.mSdkActivity = sdkActivity;

		PasswordSettingsLayout layout = new PasswordSettingsLayout(mSdkActivity);
		mSdkActivity.setContentView(layout);

		layout.setOnButtonClickLitener(mOnButtonClickListener);
		layout.setOnProtocalListener(mProtocalListener);

		// Both extras are set by newPasswordSettings; a missing extra leaves the field null, and
		// the null is then passed to newPasswordRequest.
		mMobile = intent.getStringExtra("mobile");
		mMobileCodeKey = intent.getStringExtra("mobile_code_key");
		
		LogCollector.save(LogInfo.internalNormal("YZSDK_PasswordSettings"));
	}

}
