/*
 * Shows the upgrade result, with the old guest name and the new account name taken from the GUEST
 * and ACCOUNT extras that GuestUpgradeManager set. Its finish button only closes the activity.
 */
package com.elvano.sdk.platform.module.account.upgrade;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.upgrade.view.GuestUpgradeSuccessLayout;

public class GuestUpgradeSuccessModel extends BaseModel {

    public GuestUpgradeSuccessModel(SdkActivity act, Intent intent) {
        mSdkActivity = act;
        String guestAccount = intent.getStringExtra("GUEST");
        String account = intent.getStringExtra("ACCOUNT");
        GuestUpgradeSuccessLayout guestUpdataSuccessLayout = new GuestUpgradeSuccessLayout(act, guestAccount, account);
        guestUpdataSuccessLayout.setUpdataFinishListener(listener);
        mSdkActivity.setContentView(guestUpdataSuccessLayout);
    }

    /**
     * This field is initialized before the constructor body runs, so it is non-null when it is
     * registered.
     */
    GuestUpgradeSuccessLayout.onUpdataFinishListener listener = new GuestUpgradeSuccessLayout.onUpdataFinishListener() {

        @Override
        public void onClick() {
            mSdkActivity.finish();
        }
    };
}
