/*
 * Shows the phone-verification step: it takes the bound number from the intent or, failing that,
 * from ForgotpasswordManager, masks it, and shows it in an InputPhoneLayout. When the user submits
 * a number, it is stored on the manager and checked against the masked number. Back navigation
 * rebuilds ForgotpasswordModel with the masked number and account as extras.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.forgotpassword.view.InputPhoneLayout;

public class InputPhoneModel extends BaseModel {

    private String mMobile;
    private String mAccount;

    public InputPhoneModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        mMobile = intent.getStringExtra("MOBILE");
        if (TextUtils.isEmpty(mMobile)) {
            // Fallback used when the intent carries no number, e.g. on returning to this screen;
            // it is the value the listener below stores.
            mMobile = ForgotpasswordManager.getInstance().mUserMobile;
        }
        // mask the middle digits of the phone number
        if (!mMobile.contains("*")) {
            // Characters 3 to 8 are replaced: "13812345678" gives "123456" and becomes
            // "138******78"; String.replace swaps every occurrence of that substring.
            String subStr = mMobile.substring(3, 9);
            mMobile = mMobile.replace(subStr, "******");
        }
        mAccount = intent.getStringExtra("ACCOUNT");
        LogUtils.e("inputPhone mAccount == " + mAccount);

        InputPhoneLayout forgotpasswordLayout = new InputPhoneLayout(mSdkActivity, mMobile);
        forgotpasswordLayout.setInputPhoneListener(listener);
        mSdkActivity.setContentView(forgotpasswordLayout);
    }

    private InputPhoneLayout.InputPhoneListener listener = new InputPhoneLayout.InputPhoneListener() {
        @Override
        public void onClick(String phoneNum) {
            // Saved on the shared manager so a later visit without a MOBILE extra shows this
            // number.
            ForgotpasswordManager.getInstance().mUserMobile = phoneNum;
            // The masked number, not the raw one, is passed alongside what the user typed.
            ForgotpasswordManager.getInstance().checkPhoneNum(mSdkActivity, mMobile, phoneNum);
        }
    };


    @Override
    protected String getBackModel() {
        return "com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordModel";
    }

    @Override
    protected Intent getBackData() {
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
        intent.putExtra("BACKPHONE", mMobile);
        intent.putExtra("BACKUSERNAME", mAccount);
        return intent;
    }
}
