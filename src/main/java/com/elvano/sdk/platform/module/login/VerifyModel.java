/*
 * Shows a VerifyLayout with the username of the Account passed in the intent, then after two
 * seconds hands that account to LoginManager.verify.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.os.Handler;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.login.view.VerifyLayout;

public class VerifyModel extends BaseModel {
	public VerifyModel(SdkActivity sdkActivity, Intent intent) {
		mSdkActivity = sdkActivity;
		final VerifyLayout vLayout = new VerifyLayout(sdkActivity);
		mSdkActivity.setContentView(vLayout);
		// The intent must carry a serialized Account under the key "account"; its username is read
		// at once.
		final Account account = (Account) intent
				.getSerializableExtra("account");
		vLayout.setText(account.getUsername());
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				LoginManager.getInstance().verify(mSdkActivity, account);
			}
		}, 2000);
	}

	/**
	 * Returns true for every back press while this screen is shown.
	 */
	public boolean onBackPressed() {
		return true;
	}
}
