package com.elvano.sdk.platform.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.constant.Constants;
import com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeManager;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.bind.BindManager;
import com.elvano.sdk.platform.module.exit.LogoutManager;
import com.elvano.sdk.platform.module.login.LoginManager;
import com.elvano.sdk.platform.module.register.RegisterManager;

/**
 * Entry point of the SDK screens: each member hands over to the manager of its part.
 */
public final class UiManager {

    /**
     * Created lazily on the first getInstance() call and kept for the life of the process.
     */
    private static UiManager sUiManager;

    private UiManager() {
    }

    /**
     * Synchronized so that two threads cannot both create an instance.
     */
    public static synchronized UiManager getInstance() {
        if (sUiManager == null) {
            sUiManager = new UiManager();
        }
        return sUiManager;
    }

    public void login(Context context, LoginCallback callback) {
        // Each method only forwards to the singleton of the matching manager and keeps no state
        // here.
        LoginManager.getInstance().login(context, callback);
    }

    public void guestLogin(Context context, LoginCallback callback) {
        LoginManager.getInstance().guestLogin(context, callback);
    }

    /**
     * Opens the logout confirmation screen.
     */
    public void logout(Context context) {
        LogoutManager.getInstance().logoutUi(context);
    }

    public void register(Context context) {
        RegisterManager.getInstance().register(context);
    }

    public void guestRegister(Context context, OnRequestListener<User> listener) {
        RegisterManager.getInstance().registerGuestAccount(context, listener);
    }

    public void guestUpgrade(Context context) {
        GuestUpgradeManager.getInstance().guestUpgrade(context);
    }

    /**
     * Opens the bind prompt.
     */
    public void bind(Context context) {
        BindManager.getInstance().doBind(context);
    }

    public void loginRequest(Context context, String username, String password) {
        // Delegates with canBind set to false.
        loginRequest(context, username, password, false);
    }

    public void loginRequest(Context context, String username, String password, boolean canBind) {
        // Passes null for the three other optional arguments.
        LoginManager.getInstance().loginRequest(context, username, password, null, null, canBind, null);
    }

    /**
     * Opens the SMS code screen modelClassName for the phone; type is the code type sent to the
     * server.
     */
    public void sendCode(Context context, String phone, String modelClassName, int type) {
        // The target model, phone and code type travel as extras on one SdkActivity intent.
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, modelClassName);
        intent.putExtra(Constants.KEY_MOBILE, phone);
        intent.putExtra(Constants.KEY_SEND_CODE_TYPE, type);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires NEW_TASK on
            // Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // When called from an Activity, that screen is closed after the code screen starts, so the
        // code screen replaces it.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the url in the web screen, as a dialog.
     */
    public void loadWeb(Context context, String url) {
        // Delegates with fullScreen set to false, which opens the dialog style.
        loadWeb(context, url, false);
    }

    /**
     * Opens the url in the web screen; fullScreen shows it with the full-screen theme instead of
     * the dialog one.
     */
    public void loadWeb(Context context, String url, boolean fullScreen) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra(SdkActivity.MODEL_NAME, Constants.WEB_MODEL);
        intent.putExtra(Constants.KEY_WEB_URL, url);
        // The extra is the inverse of fullScreen, so a false fullScreen stores true.
        intent.putExtra(Constants.KEY_DIALOG_STYLE, !fullScreen);
        // Added for every context type, so the web screen always starts in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
