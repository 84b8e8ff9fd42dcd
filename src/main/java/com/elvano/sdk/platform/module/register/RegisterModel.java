/*
 * Account-name registration screen. On submit it first checks through RegisterManager.checkAccount
 * that the name is free. It then posts a type 2 register request with the MD5 of the password and
 * any captcha, and on success logs the user in with the plain password. A rejected request reveals
 * the captcha for the next attempt. Other buttons switch to mobile registration or open the
 * registration agreement, and Back returns to login.
 */
package com.elvano.sdk.platform.module.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.register.view.RegisterLayout;

/**
 * 注册
 */
public class RegisterModel extends BaseModel {

	/**
	 * Kept as a field because the register callback needs it to reveal the captcha after a
	 * failure.
	 */
	private RegisterLayout mLayout;

	/**
	 * 手机注册
	 */
	private View.OnClickListener mMobileRegisterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The mobile registration screen is launched before this one finishes, so it replaces
			// this screen rather than stacking on it.
			RegisterManager.getInstance().doPhoneRegister(mSdkActivity);
			mSdkActivity.finish();
		}
	};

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
	 * 注册
	 */
	private RegisterLayout.onRegisterListener mRegisterListener = new RegisterLayout.onRegisterListener() {

		@Override
		public void onClick(final String name, final String password, final String captcha, final String captchaKey) {
			// 判断账号是否存在
			RegisterManager.getInstance().checkAccount(mSdkActivity, name, new OnRequestListener<AccountStatus>() {

				@Override
				public void onSuccess(AccountStatus result) {
					// Only a free name is registered. A taken name shows a toast, and a failed
					// check is reported inside checkAccount without reaching this listener.
					if (!result.isExist()) {
						register(name, password, captcha, captchaKey);
					} else {
						ToastUtils.show(mSdkActivity, "账号已存在");
					}
				}
			});
		}
	};

	public RegisterModel(SdkActivity sdkActivity, Intent intent) {
		this.mSdkActivity = sdkActivity;

		mLayout = new RegisterLayout(mSdkActivity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setOnProtocalListener(mProtocalListener);

		mLayout.setOnRegisterListener(mRegisterListener);
		mLayout.setOnMobileRegisterListener(mMobileRegisterListener);
		
		LogCollector.save(LogInfo.internalNormal("YZSDK_NormalRegister"));
	}

	@Override
	protected String getBackModel() {
		return "com.elvano.sdk.platform.module.login.LoginModel";
	}

	/**
	 * Sends the account registration itself. The name and password are final because the callback
	 * reuses them for the follow-up login.
	 */
	private void register(final String name, final String password, String captcha, final String captchaKey) {
		RequestParams params = new RequestParams();

		// 用户名
		params.addBodyParameter("username", name);

		// 密码
		params.addBodyParameter("password", CryptUtils.getMD5(password));

		// 2：账号注册
		params.addBodyParameter("type", "2");

		// An empty captcha or key is left out of the request entirely rather than sent as an empty
		// field.
		if (!TextUtils.isEmpty(captcha)) {
			params.addBodyParameter("captcha", captcha);
		}

		if (!TextUtils.isEmpty(captchaKey)) {
			params.addBodyParameter("captcha_key", captchaKey);
		}

		// 渠道id
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}

		// 设备id
		params.addBodyParameter("device_id", Tools.getDeviceId(mSdkActivity));

		// 完善请求信息
		Tools.completeRequest(params);

		YZHttp http = new YZHttp();
		// The progress message shows on the SDK activity while the request runs.
		http.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/register", params, new ProgressRequestCallback<RegisterResponse>(mSdkActivity, "正在注册...") {

			@Override
			public void onSuccess(RegisterResponse result) {
				super.onSuccess(result);
				if (result == null) {
					ToastUtils.show(mSdkActivity, "服务器返回数据异常");
				} else if (result.isSuccess()) {
					// Login uses the typed name and plain password. Only the request body carried
					// the MD5.
					UiManager.getInstance().loginRequest(mSdkActivity, name, password, true);
				} else {
					// Any rejection reveals the captcha using the key sent with this attempt,
					// which may itself be empty.
					mLayout.showCaptcha(captchaKey);
					ToastUtils.show(mSdkActivity, result.getDesc());
				}
			}
		});
	}

}
