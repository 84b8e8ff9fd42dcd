/*
 * Final step of password recovery: it shows a ForgotpasswordLayout in set-password mode and sends
 * the validated new password, together with the code key received from the previous step, to
 * ForgotpasswordManager.setNewPwd. Back navigation returns to the send-code model with the
 * account, phone, a type of 3 and the manager's sendFrom value.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.forgotpassword.view.ForgotpasswordLayout;

public class SetNewPasswordModel extends BaseModel {

    private String mMbileCodeKey = "";
    private String mbackAccount = "";
    private String mbackPhone = "";

    public SetNewPasswordModel(SdkActivity sdkActivity, Intent intent) {
        mSdkActivity = sdkActivity;
        // Key produced by the code-verification step; setNewPwd receives it unchanged.
        // getStringExtra yields null if the extra is missing, replacing the empty default.
        mMbileCodeKey = intent.getStringExtra("MOBILE_CODE_KEY");
        // This literal must match the one ForgotpasswordLayout.init compares against, or the
        // account-entry form is built instead.
        ForgotpasswordLayout forgotpasswordLayout = new ForgotpasswordLayout(sdkActivity, "setNewPasswrod");
        mSdkActivity.setContentView(forgotpasswordLayout);
        mbackAccount = intent.getStringExtra("BACKUSERNAME");
        mbackPhone = intent.getStringExtra("BACKPHONE");
        forgotpasswordLayout.setNewPasswordListener(setNewPwdListener);
    }

    ForgotpasswordLayout.SetNewPwdListener setNewPwdListener = new ForgotpasswordLayout.SetNewPwdListener() {
        @Override
        public void onClick(String newPwd) {
            ForgotpasswordManager.getInstance().setNewPwd(mSdkActivity,newPwd,mMbileCodeKey);
        }
    };


    @Override
    protected String getBackModel() {
        return "com.elvano.sdk.platform.module.account.forgotpassword.ForgotPwdSendCodeModel";
    }

    @Override
    protected Intent getBackData() {
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
        intent.putExtra("BACKUSERNAME", mbackAccount);
        intent.putExtra("BACKPHONE", mbackPhone);
        intent.putExtra("type", 3);
        intent.putExtra("SENDFROM", ForgotpasswordManager.sendFrom);
        return intent;
    }
}
