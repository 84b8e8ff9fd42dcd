/*
 * Runs the phone entry screen of binding. It shows BindLayout prefilled with any number passed
 * back from the code screen, checks the typed number locally, then asks RegisterManager whether it
 * is already registered or bound. A free number is stored in BindManager and the code-entry screen
 * opens before this one closes; cancel just finishes the host activity.
 */
package com.elvano.sdk.platform.module.bind;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.bind.view.BindLayout;
import com.elvano.sdk.platform.module.register.AccountStatus;
import com.elvano.sdk.platform.module.register.RegisterManager;

public class BindModel extends BaseModel {

  private String mBackMobile = "";
  private String mMobile = "";

  public BindModel(SdkActivity activity, Intent data) {
    // Set by BindSendCodeModel.getBackData on return from the code screen; absent on first entry,
    // where getStringExtra gives null.
    mBackMobile = data.getStringExtra(BindManager.INTENTMOBILE);
    mSdkActivity = activity;
    BindLayout bindLayout = new BindLayout(activity, mBackMobile);
    mSdkActivity.setContentView(bindLayout);
    // Both listener fields are already assigned here, because field initializers run before the
    // constructor body.
    bindLayout.setOnBindListener(onBindListener);
    bindLayout.setOnCannelListener(onCannelListener);
    LogCollector.save(LogInfo.internalNormal("YZSDK_BindPhoneNO"));
  }

  private BindLayout.OnBindListener onBindListener = new BindLayout.OnBindListener() {

    @Override
    public void onClick(String phone) {
      mMobile = phone;
      // Empty and malformed numbers are rejected before any server call.
      if (TextUtils.isEmpty(mMobile)) {
        ToastUtils.show(mSdkActivity, "请输入手机号码");
      } else if (Tools.isPhone(mMobile)) {
        RegisterManager.getInstance().checkAccount(mSdkActivity, phone,
            new OnRequestListener<AccountStatus>() {

              @Override
              public void onSuccess(AccountStatus status) {
                // A number that already exists as an account is refused before the bound check;
                // only one with no account and no binding proceeds.
                if (status.isExist()) {
                  ToastUtils.show(mSdkActivity, "该手机号已被注册");
                } else {
                  if (status.hasBind()) {
                    ToastUtils.show(mSdkActivity, "该手机号已被绑定");
                  } else {
                    // Must be set before sendCode, because bind later reads phoneNum from the
                    // shared instance.
                    BindManager.getInstance().phoneNum = mMobile;
                    // Guest accounts pass type 1, others type 2, as the type extra of the code
                    // screen.
                    if (SdkConfig.getInstance().getAccount().isGuest()) {
                      BindManager.getInstance().sendCode(mSdkActivity, mMobile, 1);
                    } else {
                      BindManager.getInstance().sendCode(mSdkActivity, mMobile, 2);
                    }
                    mSdkActivity.finish();
                  }
                }
              }
            });
      } else {
        ToastUtils.show(mSdkActivity, "请输入正确的手机号码");
      }
    }

  };

  private BindLayout.OnCannelListener onCannelListener = new BindLayout.OnCannelListener() {

    @Override
    public void onClick() {
      mSdkActivity.finish();
    }
  };
}
