/*
 * Builds the login screen inside SdkActivity and connects its buttons to LoginManager, UiManager
 * and ForgotpasswordManager. The constructor turns the guest button on according to GameConfig and
 * prefills the username from the first non-guest account, ordered by login_time, in the same
 * database LoginManager uses. A captcha key from a login click is kept in mCaptchaKey so that the
 * error listener can show the captcha again with it.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordManager;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.login.view.LoginLayout;

public class LoginModel extends BaseModel {
	private LoginLayout mLayout;

	public LoginModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		mLayout = new LoginLayout(activity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setOnRegisterListener(mRegisterListener);
		mLayout.setOnLoginListener(mLoginListener);
		mLayout.setForgetPswListener(mForgetPswListener);
		mLayout.setGuestLoginListener(mGuestLoginListener);

		GameConfig gameConfig = SdkManager.getInstance().getConfig();
		if (null != gameConfig) {
			mLayout.setEnableGuest(gameConfig.enableGuest());
		}

		// A database error only leaves the username field empty; the screen still works.
		try {
			DbUtils dbUtils = DbUtils.create(mSdkActivity,
					"yzsdk.db");
			Account account = dbUtils.findFirst(Selector.from(Account.class)
					.where("is_guest", "=", false)
					.orderBy("login_time", true));
			if (null != account) {
				String username = account.getUsername();
				if (!TextUtils.isEmpty(username)) {
					mLayout.setUsername(username);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts empty and changes only when a login click brings a non-empty key, so a later click
	 * without a key keeps the earlier one.
	 */
	private String mCaptchaKey = "";
	private View.OnClickListener mRegisterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UiManager uiManager = UiManager.getInstance();
			// The register screen is started from the application context and this login activity
			// is then finished, so register replaces it.
			uiManager.register(mSdkActivity.getApplicationContext());
			mSdkActivity.finish();
		}
	};
	private LoginLayout.onLoginListener mLoginListener = new LoginLayout.onLoginListener() {
		@Override
		public void onClick(String name, String psw, String captcha,
				String captchaKey) {
			if (!TextUtils.isEmpty(captchaKey)) {
				mCaptchaKey = captchaKey;
			}
			LoginManager loginManager = LoginManager.getInstance();
			// Passing the activity as context lets a successful loginRequest finish this screen.
			loginManager.loginRequest(mSdkActivity, name, psw, captcha,
					captchaKey, mLoginErrorListener);

		}
	};
	private onLoginErrorListener mLoginErrorListener = new onLoginErrorListener() {
		@Override
		public void onError(int status, String msg) {
			// 15: 需要输入验证码
			if (status == 15) {
				mLayout.showCaptcha(mCaptchaKey);
			}
		}
	};
	private View.OnClickListener mGuestLoginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LoginManager loginManager = LoginManager.getInstance();
			// A null callback keeps whatever callback LoginManager already stored from the earlier
			// login call.
			loginManager.guestLogin(mSdkActivity, null);
		}
	};
	private View.OnClickListener mForgetPswListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ForgotpasswordManager.getInstance().forgotPassword(mSdkActivity);
			mSdkActivity.finish();
		}
	};

}
