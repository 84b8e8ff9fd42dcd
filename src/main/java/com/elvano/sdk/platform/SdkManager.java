package com.elvano.sdk.platform;

import android.content.Context;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.common.oauth.bbs.BBSManager;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.bind.BindManager;
import com.elvano.sdk.platform.module.init.InitManager;
import com.elvano.sdk.platform.module.pay.PayManager;
import com.elvano.sdk.platform.module.toolbar.ToolBar;

/**
 * Process-wide singleton. Most entry points do nothing unless InitManager reports it is
 * initialized.
 */
public final class SdkManager {

    private static SdkManager sSdkManager;

    private GameConfig mGameConfig;

    private ToolBar mToolBar;

    /**
     * Get the only instance object of SDKManager
     *
     * @return the only instance object
     */

    public static synchronized SdkManager getInstance() {
        // The lazy creation is guarded by the class lock, so concurrent callers share one
        // instance.
        if (sSdkManager == null) {
            sSdkManager = new SdkManager();
        }
        return sSdkManager;
    }
    /**
     *
     * guestLogin:Login as guest
     *
     * @param context
     * @param callback
     * @see com.elvano.sdk.platform.callback.LoginCallback
     */
    public void guestLogin(Context context, LoginCallback callback) {
        if (isInited(context)) {
            UiManager.getInstance().guestLogin(context, callback);
        }
    }
    /**
     * Initialization configuration
     *
     * @param context
     * @param gameConfig
     * @param callback
     * @see com.elvano.sdk.platform.callback.InitCallback
     * @see com.elvano.sdk.platform.config.GameConfig
     */
    public void init(Context context, GameConfig gameConfig, InitCallback callback) {

        // With no config, nothing is initialized and the callback is never invoked. Later calls
        // will keep failing isInited.
        if (gameConfig == null) {
            ToastUtils.show(context, "请进行必要的初始化配置");
            return;
        }
        LogCollector.init(context);
        // The channel is written into the caller's config before it is stored, so getConfig always
        // returns it with the channel set.
        gameConfig.setChannel(Tools.getChannelId(context));
        mGameConfig = gameConfig;
        // The config is stored before InitManager.init runs, so getConfig returns it from this
        // point on.
        InitManager.getInstance().init(context, callback);
        LogUtils.allowE = true;

    }
    /**
     *
     * @param context
     * @param callback
     * @see com.elvano.sdk.platform.callback.LoginCallback
     */
    public void login(Context context, LoginCallback callback) {
        if (isInited(context)) {
            UiManager.getInstance().login(context, callback);
        }
    }

    /**
     * Shows a toast when not initialized. Callers then return without invoking their callback.
     */
    private boolean isInited(Context context) {
        boolean isInited = InitManager.getInstance().isInited();
        if (!isInited) {
            ToastUtils.show(context, "未初始化");
        }
        return isInited;
    }
    /**
     * Create the SDK toolbar.
     *
     * @return null if not initialized
     */
    public synchronized ToolBar createToolbar() {
        // Unlike isInited, this shows no toast. It returns null before init, and afterwards it
        // always returns the same ToolBar.
        boolean isInited = InitManager.getInstance().isInited();
        if (!isInited) {
            return null;
        } else {
            if (mToolBar == null) {
                mToolBar = new ToolBar();
            }
            return mToolBar;
        }
    }
    /**
     *
     * @param context
     */
    public void logout(Context context) {
        if (isInited(context)) {
            UiManager.getInstance().logout(context);
        }
    }
    /**
     *
     * @return GameConfig
     * @see com.elvano.sdk.platform.config.GameConfig
     */
    public GameConfig getConfig() {
        // Null until init is called with a non-null config.
        return mGameConfig;
    }
    /**
     *
     * @param context
     * @param callback
     * @see com.elvano.sdk.platform.callback.BindCallback
     */

    public void isBind(Context context, BindCallback callback) {
        // Also requires a logged-in account. Without one, the call returns silently and the
        // callback is never invoked.
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            BindManager.getInstance().isBind(context, callback);
        }
    }
    /**
     *
     * @param context
     * @param callback
     * @see com.elvano.sdk.platform.callback.BindCallback
     */
    public void bind(Context context, BindCallback callback) {
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            BindManager.getInstance().checkAccount(context, callback);
        }
    }

    /**
     * @return true if a forum is configured, false if not
     */
    public boolean hasForum() {
        // No init check is made here. The answer depends only on the forum config.
        return BBSManager.hasForum();
    }
    /**
     *
     * @param context
     */
    public void openForum(Context context) {
        if (isInited(context)) {
            BBSManager.openForum(context);
        }
    }
    /**
     *
     * @param context
     * @param money   The amount of recharge
     * @param goods   The name of the goods
     * @param orderId Merchant order no
     * @param extras  Extra information to transfer
     */
    public void pay(Context context, String money, String goods, String orderId, String extras) {
        // Without init or a logged-in account, nothing is charged and no feedback is given.
        if (isInited(context) && SdkConfig.getInstance().getAccount() != null) {
            PayManager.pay(context, money, goods, orderId, extras);
        }
    }

    public String getVersion() {
        // Fixed version string of this SDK build.
        return "3.3.0";
    }
}
