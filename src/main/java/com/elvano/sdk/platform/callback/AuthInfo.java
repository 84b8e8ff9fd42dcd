/*
 * Holds the token and uuid from a login, plus a guest flag that is set separately after
 * construction.
 */
package com.elvano.sdk.platform.callback;

/**
 * Login authentication result
 *
 */
public class AuthInfo {
    private String token;
    private String uuid;
    /**
     * False unless setGuest(true) is called, because the constructor does not take it.
     */
    private boolean isGuest;

    public AuthInfo(String token, String uuid) {
        this.token = token;
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    @Override
    public String toString() {
        // Includes the token in plain text, so the output has the full credential.
        return "AuthInfo [token=" + token + ", uuid=" + uuid + ", isGuest=" + isGuest + "]";
    }
}
