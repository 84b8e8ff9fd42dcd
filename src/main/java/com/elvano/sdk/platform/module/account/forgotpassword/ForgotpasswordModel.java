/*
 * Drives the first password-recovery screen: the constructor reads the back-navigation extras,
 * shows a ForgotpasswordLayout in account-entry mode and attaches two listeners to it. The account
 * listener checks the typed account and hands it to ForgotpasswordManager.checkAccount. The
 * recover-account listener first fetches content from ForgotPassportManager and only on success
 * passes it to ForgotpasswordManager.doForgotpassport. Back navigation returns to the login model.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.ContentCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.forgotpassprot.ForgotPassportManager;
import com.elvano.sdk.platform.module.account.forgotpassprot.ForgotpassportContent;
import com.elvano.sdk.platform.module.account.forgotpassword.view.ForgotpasswordLayout;

public class ForgotpasswordModel extends BaseModel {
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it to the layout.
     */
    ForgotpasswordLayout.doForgotpassportListener forgotpassportListener = new ForgotpasswordLayout.doForgotpassportListener() {
        @Override
        public void onClick() {
            // The content request is asynchronous; exactly one of the two callbacks below decides
            // whether this screen closes.
            ForgotPassportManager.getInstance(mSdkActivity).getContentFromService(mSdkActivity, new ContentCallback() {
                @Override
                public void onSuccess(ForgotpassportContent content) {
                    ForgotpasswordManager.getInstance().doForgotpassport(mSdkActivity, content);
                    // Closes this screen only after the content has been handed off; the failure
                    // branch leaves it open so the user can retry.
                    mSdkActivity.finish();
                }

                @Override
                public void onFailed(String errorMsg) {
                    ToastUtils.show(mSdkActivity,"网络请求异常，请稍后再试");
                }
            });
        }
    };


    public ForgotpasswordModel(SdkActivity sdkActivity,Intent intent) {
        mSdkActivity=sdkActivity;
        String backPhone=intent.getStringExtra("BACKPHONE");
        String TYPE = intent.getStringExtra("TYPE");
        String backUserName=intent.getStringExtra("BACKUSERNAME");
        // The backUserName extra is passed through so the layout can prefill the account field
        // when returning from a later step.
        ForgotpasswordLayout forgotpasswordLayout=new ForgotpasswordLayout(sdkActivity,TYPE,backUserName);
        mSdkActivity.setContentView(forgotpasswordLayout);
        forgotpasswordLayout.setCheckAccountListener(checkAccountListener);
        forgotpasswordLayout.setdoForgotPassportListener(forgotpassportListener);

    }



    /**
     * Although declared after the constructor, this is still initialized before the constructor
     * body runs, so the reference attached in the constructor is not null.
     */
    ForgotpasswordLayout.CheckAccountListener checkAccountListener = new ForgotpasswordLayout.CheckAccountListener() {
        @Override
        public void onClick(String mAccount) {
            if (!TextUtils.isEmpty(mAccount)) {
                // Both conditions must hold: a 5-character account such as "abc12" is rejected by
                // the length test whatever Tools.isLegitimate says.
                if (Tools.isLegitimate(mAccount) && mAccount.length()>= 6) {
                    ForgotpasswordManager.getInstance().checkAccount(mSdkActivity,mAccount);
                }else{
                    ToastUtils.show(mSdkActivity, "账号不合法");
                }
            }else {
                ToastUtils.show(mSdkActivity, "请输入用户名");
            }
        }
    };


    @Override
    protected String getBackModel() {
        return "com.elvano.sdk.platform.module.login.LoginModel";

    }
}
