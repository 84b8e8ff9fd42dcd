package com.elvano.sdk.platform.callback;

/**
 * Quit the account callback class
 *
 */
public interface LogoutCallback {
    /**
     * Logout successful
     */
    void onSuccess();

    /**
     * Logout failed
     *
     * @param errorCode : The error code for failing to quit login
     * @param errorMsg : The error information that failed to exit the login
     */
    void onFailed(int errorCode, String errorMsg);
}
