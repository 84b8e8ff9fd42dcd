package com.elvano.sdk.platform.callback;

/**
 * Initialization callback class
 *
 */
public interface InitCallback {
    /**
     * Initialization has finished, whether the server config was loaded or the saved/default one
     * was used.
     */
    void onCompleted();
}
