/*
 * Shows the already-bound notice inside SdkActivity; BindManager opens it when the checked account
 * already has a phone bound, and the layout's close click finishes the host activity.
 */
package com.elvano.sdk.platform.module.bind;

import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.bind.view.BindAlreadyLayout;

public class BindAlreadyModel extends BaseModel {

  BindAlreadyLayout.onCloseActivityListener listener =
      new BindAlreadyLayout.onCloseActivityListener() {

        @Override
        public void onClick() {
          mSdkActivity.finish();
        }
      };

  public BindAlreadyModel(SdkActivity sdkActivity, Intent intent) {

    // Assigned before the layout is built, since the close listener reads mSdkActivity when
    // clicked.
    mSdkActivity = sdkActivity;

    BindAlreadyLayout bindLayout = new BindAlreadyLayout(sdkActivity);
    bindLayout.setCloseActivityListener(listener);
    mSdkActivity.setContentView(bindLayout);

  }
}
