/*
 * Runs the account logout flow. logoutUi opens SdkActivity with LogoutModel's class name, which
 * shows the confirmation screen. Its confirm button calls logout, which posts the stored session
 * id to the server. A successful response clears all stored preferences and the cached login
 * account, then tells the game's LogoutCallback onSuccess. A refused request or a network error
 * reports onFailed instead. Every branch except a null response body then finishes the context
 * when it is an Activity.
 */
package com.elvano.sdk.platform.module.exit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.LogoutCallback;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.constant.Errors;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

/**
 * Singleton with no fields of its own; all login state it touches lives in PreferenceTools and
 * SdkConfig.
 */
public class LogoutManager {

    private static LogoutManager sLogoutManager = null;

    private LogoutManager() {

    }

    /**
     * Creates the instance on first use; synchronized so two threads calling at once cannot each
     * create one.
     */
    public synchronized static LogoutManager getInstance() {
        if (sLogoutManager == null) {
            sLogoutManager = new LogoutManager();
        }
        return sLogoutManager;
    }

    /**
     * NEW_TASK is required by Android when the context is not an Activity, and SINGLE_TOP stops a
     * second copy if the screen is already on top.
     */
    public void logoutUi(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", LogoutModel.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Calls super first in both callbacks so the ProgressRequestCallback base (shown with a logout
     * progress text) does its own handling before the result is acted on.
     */
    public void logout(final Context context) {

        String sessionId = PreferenceTools.getString(context, "sessionId");


        final RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", sessionId);
        // Runs after sessionId is added, so whatever Tools.completeRequest adds to the parameters
        // goes into the same request body.
        Tools.completeRequest(params);

        new YZHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.example/v4/logout", params,
                new ProgressRequestCallback<BaseResponse>(context, "正在注销") {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        super.onSuccess(response);
                        // A null body only shows a toast: the game callback is not told and the
                        // activity is left open.
                        if (response == null) {
                            ToastUtils.show(context, "服务器返回数据异常");
                        } else {
                            SdkManager sdkManager = SdkManager.getInstance();
                            GameConfig config = sdkManager.getConfig();

                            // Local login data is wiped only when the server accepts; on refusal
                            // the session id stays stored, so the user can retry.
                            if (response.isSuccess()) {
                                PreferenceTools.clear(context);
                                SdkConfig.getInstance().setLoginAccount(null);
                                if (config != null && config.getLogoutCallback() != null) {
                                    config.getLogoutCallback().onSuccess();
                                }
                            } else {
                                ToastUtils.show(context, response.getDesc());
                                if (config != null && config.getLogoutCallback() != null) {
                                    config.getLogoutCallback().onFailed(response.getStatus(), response.getDesc());
                                }
                            }

                            // Closes the confirmation screen after either outcome; from the UI
                            // path the context is LogoutModel's SdkActivity, so this branch
                            // applies.
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        SdkManager sdkManager = SdkManager.getInstance();
                        GameConfig config = sdkManager.getConfig();
                        if (config != null) {
                            // The game is told about a network failure only when an exception
                            // object came back; with a null error the screen still closes but no
                            // callback fires.
                            if (error != null) {
                                LogoutCallback logoutCallback = config.getLogoutCallback();
                                if (logoutCallback != null) {
                                    logoutCallback.onFailed(Errors.NETWORK, Tools.getExceptionMsg(error));
                                }
                            }
                        }
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
        );
    }
}
