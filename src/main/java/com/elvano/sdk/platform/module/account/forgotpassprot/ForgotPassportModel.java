/*
 * Builds the recover-account screen from intent extras and wires its one button to either an SMS
 * draft or a customer-service call. The constructor first reads every extra into finals that the
 * click listener captures. It then fills a ForgotPassportLayout with the title, content and button
 * label, and only after that installs the layout as the activity's content.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot;

import android.content.Intent;
import android.net.Uri;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.forgotpassprot.view.ForgotPassportLayout;

/**
 * The "recover account" screen, from ForgotpassportContent's extras (ForgotpasswordManager
 * .doForgotpassport). The button calls customer service (kfNumber), or with type "2" writes an
 * SMS of smsContent to smsNumber. Back returns to the forgot password screen.
 */
public class ForgotPassportModel extends BaseModel {

	/**
	 * The type extra is compared against this value; any other value, null included, falls through
	 * to the phone call branch.
	 */
	private static final String TYPE_SMS = "2";

	public ForgotPassportModel(SdkActivity sdkActivity, Intent intent) {
		mSdkActivity = sdkActivity;
		// Extras are read once here, so the listener below uses these captured values rather than
		// any later state of the intent.
		final String type = intent.getStringExtra("type");
		final String kfNumber = intent.getStringExtra("kfNumber");
		final String smsContent = intent.getStringExtra("smsContent");
		final String smsNumber = intent.getStringExtra("smsNumber");
		ForgotPassportLayout layout = new ForgotPassportLayout(sdkActivity);
		layout.setTitleString(intent.getStringExtra("title"));
		layout.setContentText(intent.getStringExtra("content"));
		layout.setBtnText(intent.getStringExtra("btnContent"));
		layout.setForgotpassportListener(new ForgotPassportLayout.ForgotpassportListener() {
			@Override
			public void onClick() {
				if (TYPE_SMS.equals(type)) {
					sendSms(smsNumber, smsContent);
				} else {
					ForgotPassportManager.getInstance(mSdkActivity).callNum(mSdkActivity, kfNumber);
				}
			}
		});
		mSdkActivity.setContentView(layout);
	}

	private void sendSms(String number, String content) {
		// ACTION_SENDTO with an smsto: URI opens a messaging app with the number and sms_body
		// filled in; nothing is sent directly.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", content);
		mSdkActivity.startActivity(intent);
	}

	@Override
	protected String getBackModel() {
		// Given as a class name string, so renaming ForgotpasswordModel is not caught at compile
		// time.
		return "com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordModel";
	}
}
