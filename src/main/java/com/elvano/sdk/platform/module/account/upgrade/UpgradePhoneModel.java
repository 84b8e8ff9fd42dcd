/*
 * Builds the screen for upgrading a guest account to a phone account, putting a
 * MobileUpgradeLayout into the hosting SdkActivity and wiring its two buttons. Pressing next saves
 * the number in GuestUpgradeManager's static field, then checks with RegisterManager whether the
 * number is already registered. Only an unregistered number goes on to the verification-code step;
 * the back-to-normal button reopens the regular upgrade screen.
 */
package com.elvano.sdk.platform.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.upgrade.view.MobileUpgradeLayout;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.register.AccountStatus;
import com.elvano.sdk.platform.module.register.RegisterManager;

public class UpgradePhoneModel extends BaseModel{
	
	private MobileUpgradeLayout.onUpdataNextClickListener mUpdataNextClickListener = new MobileUpgradeLayout.onUpdataNextClickListener() {
		@Override
		public void onClick(String phonenum) {
			// Stored statically so GuestUpgradeMobileLayout can prefill this number when that
			// screen is built again.
			GuestUpgradeManager.guestUpdataMobileNum = (phonenum);
			//先调接口判断是否注册
			RegisterManager.getInstance().checkAccount(mSdkActivity, phonenum,
					new OnRequestListener<AccountStatus>() {
						@Override
						public void onSuccess(AccountStatus status) {
							LogUtils.e("isExist == " + status.isExist());
							LogUtils.e("isBind == " + status.hasBind());
							// A registered number only gets a toast and the activity stays open,
							// so the user can enter a different number.
							if(status.isExist()){
								ToastUtils.show(mSdkActivity, "手机号已被注册");
							} else {
								// Reads the number back from the static field, which holds the
								// same value set above unless something rewrites it before the
								// response arrives.
								GuestUpgradeManager.getInstance().updataSendCode(mSdkActivity,GuestUpgradeManager.guestUpdataMobileNum,1);
								// Finishes only after the code request is started, so this screen
								// closes once the flow has moved on.
								mSdkActivity.finish();
							}
						}
					}
			);
			
		}
	};
	
	/**
	 * Opens the regular upgrade UI first, then finishes this activity so it does not stay behind
	 * it.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//返回普通升级界面
			GuestUpgradeManager.getInstance().guestUpgradeUi(mSdkActivity);
			mSdkActivity.finish();
		}
	};
	
	/**
	 * The view must be set as content before the listeners are attached, because both are stored
	 * on the layout that the activity shows.
	 */
	public UpgradePhoneModel(SdkActivity ac,Intent intent){
		mSdkActivity = ac;
		MobileUpgradeLayout layout = new MobileUpgradeLayout(ac);
		mSdkActivity.setContentView(layout);
		layout.setOnNormalUpdataListener(mListener);
		layout.setOnNextClickListener(mUpdataNextClickListener);
	}

}
