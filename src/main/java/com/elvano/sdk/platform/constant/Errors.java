/*
 * SDK-side error codes reported to the game, kept apart from server statuses by their sign.
 */
package com.elvano.sdk.platform.constant;

/**
 * Error codes the SDK itself reports to the game's callbacks. They are negative, so they never
 * clash with the statuses of the server.
 */
public final class Errors {

    /**
     * The request did not reach the server or its answer could not be read.
     */
    public static final int NETWORK = -100;

    /**
     * The data could not be used (a failed server answer, a local storage error).
     */
    public static final int DATA = -101;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private Errors() {
    }
}
