/*
 * Keeps one process-wide store of the settings sent by the server and of the logged-in account.
 * getInstance lazily creates the single instance under the class lock. parse then files each
 * InitConfig from a ConfigResponse into a named slot by its key and gathers menu entries for the
 * top bar. The getters return what the last parse left.
 */
package com.elvano.sdk.platform.config;

import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.response.ConfigResponse;
import com.elvano.sdk.platform.module.base.response.InitConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * sdk配置相关
 *
 */
public final class SdkConfig {

    private static SdkConfig sSdkConfig;
    private List<InitConfig> mToolbarList;
    private InitConfig mPayConfig;
    private InitConfig mBindMobileConfig;
    private InitConfig mProtectConfig;
    private InitConfig mRegisterTypeConfig;
    private InitConfig mSupportConfig;
    private InitConfig mForumConfig;
    private InitConfig mRegisterProtocalConfig;
    private InitConfig mLoginConfig;
    private Account mAccount;

    private SdkConfig() {
        // Created empty, so getTopbarList never returns null, even before parse runs.
        mToolbarList = new ArrayList<>();
    }

    public static final synchronized SdkConfig getInstance() {
        if (sSdkConfig == null) {
            sSdkConfig = new SdkConfig();
        }
        return sSdkConfig;
    }

    public void parse(ConfigResponse response) {
        // A null or failed response leaves every stored setting untouched.
        if (response == null || !response.isSuccess()) {
            return;
        }

        List<InitConfig> list = response.getConfig();
        if (list == null) {
            return;
        }
        // Cleared only once a usable list arrives. The named slots are not reset, so a key missing
        // from the new list keeps its earlier entry.
        mToolbarList.clear();
        for (InitConfig config : list) {
            // With duplicate keys the last entry wins. An entry whose key matches none of these is
            // still kept if it is a menu item.
            if ("gameChargeUrl".equals(config.getKey())) {
                mPayConfig = config;
            } else if ("registerBindMobile".equals(config.getKey())) {
                mBindMobileConfig = config;
            } else if ("perferLoginType".equals(config.getKey())) {
                mRegisterTypeConfig = config;
            } else if ("supportUrl".equals(config.getKey())) {
                mSupportConfig = config;
            } else if ("contractUrl".equals(config.getKey())) {
                mRegisterProtocalConfig = config;
            } else if ("forumStatus".equals(config.getKey())) {
                mForumConfig = config;
            }

            // Checked apart from the key tests, so a keyed entry such as supportUrl can also
            // appear in the top bar.
            if (config.isMenu()) {
                mToolbarList.add(config);
            }
        }
    }

    public void setLoginAccount(Account account) {
        mAccount = account;
    }

    public Account getAccount() {
        return mAccount;
    }

    /**
     * 支付方式的配置
     */
    public InitConfig getPayConfig() {
        return mPayConfig;
    }

    /**
     * 是否需要强制绑定手机
     */
    public InitConfig getBindConfig() {
        return mBindMobileConfig;
    }

    /**
     * 注册方式的配置
     */
    public InitConfig getRegisterConfig() {
        return mRegisterTypeConfig;
    }

    /**
     * 窗口最顶部的图标的配置
     */
    public List<InitConfig> getTopbarList() {
        // Returns the internal list itself, so a later parse changes what callers already hold.
        return mToolbarList;
    }

    /**
     * 联系客服的配置
     */
    public InitConfig getSupportConfig() {
        return mSupportConfig;
    }

    /**
     * 用户协议的配置
     */
    public InitConfig getRegisterProtocalConfig() {
        return mRegisterProtocalConfig;
    }

    /**
     * 论坛入口的配置
     */
    public InitConfig getForumConfig() {
        return mForumConfig;
    }


}
