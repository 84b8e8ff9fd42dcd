/*
 * Abstract controller for a screen that sends a verification code and checks it, leaving the next
 * step to subclasses through onNextStep. The constructor sets a SendCodeLayout as the activity
 * content, wires both listeners, reads the phone, account and type extras, and sends a first code
 * when a phone is given. A successful send stores the uuid and starts the countdown; a failed send
 * resets the button. Next verifies the typed code with the same phone choice and the stored uuid.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.base.MobileCodeKey;

public abstract class SendCodeModel extends BaseModel {
	private SendCodeLayout mLayout;
	protected String mPhone;
	protected String mAccount;
	/** 前后tab传递的手机号码 */
	public String mBackMobile = "";
	private String mUuid;
	private int mType;

	/**
	 * Field initializers for the two listeners run before this body, so they are already non-null
	 * when handed to the layout.
	 */
	public SendCodeModel(SdkActivity sdkActivity, Intent intent) {
		mSdkActivity = sdkActivity;
		mLayout = new SendCodeLayout(sdkActivity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setOnRequestListener(mRequestListener);
		mLayout.setOnNextListener(mOnNextClickListener);
		mPhone = intent.getStringExtra("mobile");
		mBackMobile = intent.getStringExtra("BACKPHONE");
		mAccount = intent.getStringExtra("SENDCODEACCOUNT") ;
		// -1 when the intent has no "type" extra.
		mType = intent.getIntExtra("type", -1);
		// With no phone extra, nothing is sent until the user presses resend, which then falls
		// back to mBackMobile.
		if (!TextUtils.isEmpty(mPhone)) {
			requestVerifyCode(mPhone);
		}
	}

	private View.OnClickListener mRequestListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 优先使用本页手机号，否则使用前一页传入的手机号
			if (!TextUtils.isEmpty(mPhone)) {
				requestVerifyCode(mPhone);
			} else {
				requestVerifyCode(mBackMobile);
			}
		}
	};

	public void requestVerifyCode(String phone) {
		SendCodeManager manager = SendCodeManager.getInstance();
		manager.requestVerifyCode(mSdkActivity, phone, mType,
				new OnRequestListener<String>() {
					@Override
					public void onSuccess(String uuid) {
						// Kept for verifyCaptcha; while no send has succeeded it stays null and
						// the manager sends "0" instead.
						mUuid = uuid;
						mLayout.setButtonStyle(SendCodeLayout.STYLE_WAITING);
					}

					@Override
					public void onFailed(int code) {
						mLayout.setButtonStyle(SendCodeLayout.STYLE_IDEL);
					}
				});
	}

	private SendCodeLayout.OnNextClickListener mOnNextClickListener = new SendCodeLayout.OnNextClickListener() {

		@Override
		public void onClick(String text) {
			verifyCaptcha(text);
		}
	};

	public void verifyCaptcha(String text) {
		SendCodeManager manager = SendCodeManager.getInstance();
		// Picks the phone the same way the resend click does, so the code is checked against the
		// number it was sent to.
		manager.checkCaptcha(mSdkActivity, TextUtils.isEmpty(mPhone)?mBackMobile:mPhone, mType, text, mUuid,
				new OnRequestListener<MobileCodeKey>() {
					@Override
					public void onSuccess(MobileCodeKey key) {
						onNextStep(key);
					}
				});
	}

	public abstract void onNextStep(MobileCodeKey key);
}
