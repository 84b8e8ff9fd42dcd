/*
 * Code-entry step of binding, built on SendCodeModel: once a mobile code key is obtained it hands
 * it to BindManager.bind and closes, and going back rebuilds BindModel with the entered phone as
 * INTENTMOBILE.
 */
package com.elvano.sdk.platform.module.bind;

import android.content.Intent;

import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.sendcode.SendCodeModel;

public class BindSendCodeModel extends SendCodeModel {

  public BindSendCodeModel(SdkActivity sdkActivity, Intent intent) {
    super(sdkActivity, intent);
    LogCollector.save(LogInfo.internalNormal("YZSDK_EnterSecurityCode"));
  }

  @Override
  public void onNextStep(MobileCodeKey key) {
    // finish is called right after the request is sent, before its response arrives.
    BindManager.getInstance().bind(mSdkActivity, key.getMobileCodeKey());
    mSdkActivity.finish();
  }

  @Override
  protected String getBackModel() {
    return "com.elvano.sdk.platform.module.bind.BindModel";
  }

  @Override
  protected Intent getBackData() {
    Intent data = new Intent(mSdkActivity, SdkActivity.class);
    data.putExtra(BindManager.INTENTMOBILE, mPhone);
    return data;
  }
}
