/*
 * No-op base callback; subclasses override only the result handlers they need.
 */
package com.elvano.sdk.platform.callback;

import com.elvano.sdk.platform.module.account.forgotpassprot.ForgotpassportContent;

public class ContentCallback {
    public void onSuccess(ForgotpassportContent content) {

    }

    public void onFailed(String errorMsg) {

    }
}
