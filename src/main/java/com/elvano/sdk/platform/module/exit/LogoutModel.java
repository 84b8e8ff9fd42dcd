/*
 * Builds the logout confirmation screen inside the given SdkActivity. Confirm calls
 * LogoutManager.logout with that activity, and cancel just finishes it.
 */
package com.elvano.sdk.platform.module.exit;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.exit.view.ExitLayout;

/**
 * 注销账号确认界面
 */
public class LogoutModel extends BaseModel {

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * they are registered.
     */
    ExitLayout.onLogoutDefineListener mDefineListener = new ExitLayout.onLogoutDefineListener() {
        public void onClick() {
            LogoutManager.getInstance().logout(mSdkActivity);
        }
    };
    ExitLayout.onLogoutCancelListener mCancelListener = new ExitLayout.onLogoutCancelListener() {
        public void onClick() {
            mSdkActivity.finish();
        }
    };


    public LogoutModel(SdkActivity sdkActivity, Intent intent) {
        ExitLayout logoutLayout = new ExitLayout(sdkActivity);

        // The activity is stored before the listeners are set, so a click always finds it.
        mSdkActivity = sdkActivity;
        mSdkActivity.setContentView(logoutLayout);

        logoutLayout.setLogoutCancelListener(mCancelListener);
        logoutLayout.setLogoutDefineListener(mDefineListener);


    }
}
