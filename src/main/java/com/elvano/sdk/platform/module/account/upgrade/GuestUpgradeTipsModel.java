/*
 * The first screen of the guest upgrade. It offers cancel, which only closes the activity, and
 * confirm, which opens the account upgrade screen and then closes this one.
 */
package com.elvano.sdk.platform.module.account.upgrade;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.account.upgrade.view.GuestUpgradeTipLayout;

public class GuestUpgradeTipsModel extends BaseModel {

    public GuestUpgradeTipsModel(SdkActivity act, Intent intent) {
        this.mSdkActivity = act;
        GuestUpgradeTipLayout guestUpdataTipLayout = new GuestUpgradeTipLayout(mSdkActivity);
        guestUpdataTipLayout.setUpdataCancelListener(mCancelListener);
        guestUpdataTipLayout.setUpdataConfirmListener(mConfirmListener);
        mSdkActivity.setContentView(guestUpdataTipLayout);
    }

    private View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    private View.OnClickListener mConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The next screen is started before finish, so the flow moves on without returning to
            // the caller in between.
            GuestUpgradeManager.getInstance().guestUpgradeUi(mSdkActivity);
            mSdkActivity.finish();
        }
    };

}
