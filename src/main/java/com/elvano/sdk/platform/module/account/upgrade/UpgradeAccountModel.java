/*
 * Lets a guest upgrade either by choosing a username and password or by going to the phone path.
 * Username upgrades are checked for forbidden password characters, then the name is checked with
 * RegisterManager. Only a name that does not exist is sent through guestUpgradeRequest with type
 * "2". The protocol link opens the registration protocol page when one is configured.
 */
package com.elvano.sdk.platform.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordManager;
import com.elvano.sdk.platform.module.account.upgrade.view.GuestUpgradeLayout;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.register.AccountStatus;
import com.elvano.sdk.platform.module.register.RegisterManager;

public class UpgradeAccountModel extends BaseModel {

	private GuestUpgradeLayout mLayout;

	public UpgradeAccountModel(SdkActivity activity, Intent intent) {

		this.mSdkActivity = activity;

		mLayout = new GuestUpgradeLayout(activity);
		mSdkActivity.setContentView(mLayout);

		mLayout.setOnProtocalListener(mProtocalListener);
		mLayout.setonUpdataListener(mUpdataListener);
		mLayout.setOnMobileRegisterListener(mMobileUpgradeListener);
	}

	private View.OnClickListener mMobileUpgradeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the phone entry model and closes this screen, so back navigation from the
			// phone path does not land here.
			GuestUpgradeManager.getInstance().doGuestMobileUpdata(mSdkActivity);
			mSdkActivity.finish();
		}
	};

	private View.OnClickListener mProtocalListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			InitConfig initConfig = SdkConfig.getInstance().getRegisterProtocalConfig();
			if(initConfig != null) {
				UiManager.getInstance().loadWeb(mSdkActivity, initConfig.getValue());
			}
		}
	};

	private GuestUpgradeLayout.onUpdataListener mUpdataListener = new GuestUpgradeLayout.onUpdataListener() {

		@Override
		public void onClick(final String username, final String password) {
			// The character check runs before any network call, so a bad password never reaches
			// checkAccount.
			if (ForgotpasswordManager.StringFilter(password)) {
				ToastUtils.show(mSdkActivity, "密码不能包含空格键、双引号、单引号");
			} else {
				// The upgrade request is sent only from inside the checkAccount callback, after
				// the server confirms the name is free.
				RegisterManager.getInstance().checkAccount(mSdkActivity, username, new OnRequestListener<AccountStatus>() {

					@Override
					public void onSuccess(AccountStatus result) {
						if (!result.isExist()) {
							// Type "2" marks a username upgrade. No code is entered on this path,
							// but any mobile code key stored earlier is still sent.
							GuestUpgradeManager.getInstance().guestUpgradeRequest(mSdkActivity, username, password, "2");
						} else {
							ToastUtils.show(mSdkActivity, "账号已存在");
						}
					}
				});
			}
		}
	};

}
