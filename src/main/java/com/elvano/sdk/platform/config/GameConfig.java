/*
 * Holds the settings a game supplies to the SDK: app credentials, channel, orientation, guest
 * login, server and role names, and a logout callback. Each field starts with a default. Most
 * setters return this, so several calls can be chained on one instance. The getters return
 * whatever was last set, with no checks.
 */
package com.elvano.sdk.platform.config;

import android.content.pm.ActivityInfo;

import com.elvano.sdk.platform.callback.LogoutCallback;

/**
 * 游戏自定义的配置
 *
 */
public final class GameConfig {

    /**
     * Guest login stays on unless setEnableGuest(false) is called.
     */
    private boolean enableGuest = true;
    /**
     * Defaults to ActivityInfo portrait; setOrientation stores the given int as is.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * String fields start empty, so getters return a non-null value until a setter stores null.
     */
    private String appId = "";
    private String appKey = "";
    private String channel = "";
    private String serverName = "";
    private String roleName = "";
    /**
     * Stays null until setLogoutCallback is called.
     */
    private LogoutCallback mLogoutCallback;

    public GameConfig() {
    }

    /**
     * 获取申请的appid
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 设置申请的appid
     */
    public GameConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 获取申请的appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 设置申请的appKey
     */
    public GameConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /**
     * 获取渠道id
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 设置渠道id
     */
    public GameConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 获取游戏横竖屏显示方式
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * 设置游戏横竖屏显示方式
     */
    public GameConfig setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * 是否支持游客登录
     */
    public boolean enableGuest() {
        return enableGuest;
    }

    /**
     * 设置是否支持游客登录
     */
    public GameConfig setEnableGuest(boolean enableGuest) {
        this.enableGuest = enableGuest;
        return this;
    }

    /**
     * 获取区服名字
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 设置区服名字
     */
    public GameConfig setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * 获取角色名字
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 设置角色名字
     */
    public void setRoleName(String roleName) {
        // Returns void, unlike the other setters, so it must come last in a call chain.
        this.roleName = roleName;
    }

    public GameConfig setLogoutCallback(LogoutCallback callback) {
        mLogoutCallback = callback;
        return this;
    }


    public LogoutCallback getLogoutCallback() {
        return mLogoutCallback;
    }
}
