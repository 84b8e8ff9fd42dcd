package com.elvano.sdk.platform.callback;

/**
 * Account binding callback class
 *
 */
public interface BindCallback {
    /**
     * Binding check is complete
     *
     * @param bindInfo: binding results
     */
    void onComplete(BindInfo bindInfo);
}
