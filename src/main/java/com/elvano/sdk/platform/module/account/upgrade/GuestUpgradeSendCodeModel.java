/*
 * The send-code step of the phone upgrade path. When the code is verified, it stores the returned
 * key on GuestUpgradeManager, opens the set-password screen for the phone number and closes
 * itself. Back navigation returns to the phone entry model.
 */
package com.elvano.sdk.platform.module.account.upgrade;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

public class GuestUpgradeSendCodeModel extends SendCodeModel {
    public GuestUpgradeSendCodeModel(SdkActivity act, Intent intent) {
        super(act, intent);
    }

    @Override
    public void onNextStep(MobileCodeKey key) {
        // The key must be stored before the next screen opens, because guestUpgradeRequest reads
        // it later.
        GuestUpgradeManager.getInstance().setMoblieCodeKey(key.getMobileCodeKey());
        GuestUpgradeManager.getInstance().guestUpgradeSetPwd(mSdkActivity, mPhone);
        mSdkActivity.finish();
    }

    @Override
    protected String getBackModel() {
        return "com.elvano.sdk.platform.module.account.upgrade.UpgradePhoneModel";
    }

}
