package com.elvano.sdk.platform.callback;

/**
 * Login callback class
 *
 */
public interface LoginCallback {
    /**
     * Login authentication has been successful
     *
     * @param authInfo: authentication results.
     */
    void onSuccess(AuthInfo authInfo);

    /**
     * Login authentication failed
     *
     * @param errorCode : The error code of the login authentication failure
     * @param errorMsg : The error message that failed to login
     */
    void onFailed(int errorCode, String errorMsg);
}
