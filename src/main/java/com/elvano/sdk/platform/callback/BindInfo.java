/*
 * Mutable holder for an account's uuid, user name and whether a phone is bound. It can be filled
 * through the constructor or through the setters.
 */
package com.elvano.sdk.platform.callback;

/**
 * Phone binding state of an account
 *
 */
public class BindInfo {
    private String uuid;
    private String userName;
    /**
     * False until it is set by the constructor or by setBind.
     */
    private boolean bind;

    /**
     * Leaves every field at its default: null strings and bind false.
     */
    public BindInfo() {
    }

    public BindInfo(String uuid, String userName, boolean bind) {
        this.uuid = uuid;
        this.userName = userName;
        this.bind = bind;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    @Override
    public String toString() {
        return "BindInfo [uuid=" + uuid + ", userName=" + userName + ", bind=" + bind + "]";
    }
}
