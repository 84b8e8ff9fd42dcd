/*
 * The set-password screen of the phone upgrade path. The account name comes from the NEWACCOUNT
 * extra. The entered password is checked locally and then sent through guestUpgradeRequest with
 * type "1". The protocol link opens the registration protocol page when one is configured. Back
 * navigation rebuilds the send-code screen from the stored account and phone.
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
import com.elvano.sdk.platform.module.account.upgrade.view.UpgradePasswordSettingsLayout;
import com.elvano.sdk.platform.module.base.response.InitConfig;

public class GuestUpgradeSetPwdModel extends BaseModel {
    private String mNewAccount = "";
    /**
     * A copy of the account name, used only to fill BACKUSERNAME in getBackData.
     */
    private String mbackAccount = "";

    public GuestUpgradeSetPwdModel(SdkActivity act, Intent intent) {
        mSdkActivity = act;
        mNewAccount = intent.getStringExtra(GuestUpgradeManager.NEWACCOUNT);
        mbackAccount = mNewAccount;
        UpgradePasswordSettingsLayout ppSet = new UpgradePasswordSettingsLayout(act);
        // Field initializers run before the constructor body, so both listener fields are already
        // set when they are passed here.
        ppSet.setOnProtocalListener(onProteocalListener);
        mSdkActivity.setContentView(ppSet);
        ppSet.setOnButtonClickLitener(listener);
    }

    UpgradePasswordSettingsLayout.onButtonClickListener listener = new UpgradePasswordSettingsLayout.onButtonClickListener() {

        @Override
        public void onClick(String inputPsw) {
            // The checks run in order: empty, shorter than 6 characters, then forbidden
            // characters. Only the first failing check shows a toast, so "abc" gets only the
            // length message.
            if (inputPsw.length() <= 0) {
                ToastUtils.show(mSdkActivity, "密码不能为空");
            } else if (inputPsw.length() < 6) {
                ToastUtils.show(mSdkActivity, "密码长度不能小于6位");
            } else if (ForgotpasswordManager.StringFilter(inputPsw)) {
                ToastUtils.show(mSdkActivity, "密码不能包含空格键、双引号、单引号");
            } else {
                GuestUpgradeManager.getInstance().guestUpgradeRequest(mSdkActivity,mNewAccount, inputPsw, "1");
            }
        }
    };

    View.OnClickListener onProteocalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InitConfig config = SdkConfig.getInstance().getRegisterProtocalConfig();
            // Without a protocol config, the click does nothing.
            if (config != null) {
                UiManager.getInstance().loadWeb(mSdkActivity, config.getValue());
            }
        }
    };

    @Override
    protected String getBackModel() {
        return "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSendCodeModel";
    }

    @Override
    protected Intent getBackData() {
        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
        intent.putExtra("BACKUSERNAME", mbackAccount);
        intent.putExtra("mobile", GuestUpgradeManager.guestUpdataMobileNum);
        intent.putExtra("BACKPHONE", GuestUpgradeManager.guestUpdataMobileNum);
        // The type 1 matches the type extra that updataSendCode puts in for the send-code model.
        intent.putExtra("type", 1);
        return intent;
    }
}
