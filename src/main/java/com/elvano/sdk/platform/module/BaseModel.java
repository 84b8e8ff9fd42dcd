package com.elvano.sdk.platform.module;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.platform.SdkActivity;

/**
 * One screen hosted by SdkActivity. Subclasses have a public (SdkActivity, Intent) constructor
 * that sets mSdkActivity and the content view.
 */
public abstract class BaseModel {

    protected SdkActivity mSdkActivity;

    /**
     * With a back model, opens it in a new SdkActivity (with getBackData() as the intent, when
     * given), closes this one and returns true. Otherwise returns false and the activity handles
     * back itself.
     */
    public boolean onBackPressed() {
        String backModel = getBackModel();
        if (TextUtils.isEmpty(backModel)) {
            return false;
        }
        Intent intent = getBackData();
        if (intent == null) {
            intent = new Intent(mSdkActivity, SdkActivity.class);
        }
        intent.putExtra(SdkActivity.MODEL_NAME, backModel);
        mSdkActivity.startActivity(intent);
        mSdkActivity.finish();
        return true;
    }

    /**
     * @return the class name of the model back leads to, or null for none
     */
    protected String getBackModel() {
        return null;
    }

    /**
     * @return the intent (with its extras) for the back model, or null for a plain one
     */
    protected Intent getBackData() {
        return null;
    }
}
