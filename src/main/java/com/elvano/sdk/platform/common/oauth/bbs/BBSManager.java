/*
 * Connects the SDK to the BigAppSdk forum, and every entry point does nothing unless a forum
 * config exists. initForum starts BigAppSdk on a new thread and supplies a token manager. When
 * asked, that manager signs the stored session id with the stored session key, posts it to the
 * auth-token service and hands back the token or null. openForum sends users without an account to
 * login and opens the forum only for Activity contexts; reset clears the forum token, also only
 * for Activities.
 */
package com.elvano.sdk.platform.common.oauth.bbs;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bigapp.elvano.bigsdk.BigAppSdk;
import com.bigapp.elvano.bigsdk.BigAppTokenManage;
import com.bigapp.elvano.bigsdk.BigReqParams;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.Account;

public class BBSManager {

    /**
     * Initialize the forum in a background thread.
     *
     * @param context
     */
    public static void initForum(final Context context) {
        Log.e("result", "初始化论坛");
        if (hasForum()) {
            new Thread() {
                @Override
                public void run() {
                    // Set before init so the forum library starts with debug off.
                    BigAppSdk.debug = false;
                    // forum config value holds "bbsUrl||misUrl"
                    String forumUrls = SdkConfig.getInstance().getForumConfig().getValue();
                    BigReqParams params = new BigReqParams();
                    // The regex [|][|] matches a literal "||", since a bare | means alternation:
                    // "a||b" yields a and b. The value must contain the separator, or index 1
                    // throws.
                    params.bbsUrl = forumUrls.split("[|][|]")[0];
                    params.misUrl = forumUrls.split("[|][|]")[1];
                    BigAppSdk.init(context, params, new BigAppTokenManage() {
                        @Override
                        public void callback(String token) {

                        }

                        @Override
                        public void initToken(final String app_id, final BigAppTokenManage callback) {
                            final String sessionId = PreferenceTools.getString(context, "sessionId");
                            String sessionKey = PreferenceTools.getString(context, "sessionKey");
                            RequestParams params = new RequestParams();
                            params.addBodyParameter("sessionId", sessionId);
                            params.addBodyParameter("ts_app_id", app_id);
                            // The signature covers only sessionId and ts_app_id. It is computed
                            // before sign is added so it never covers itself, and the session key
                            // is not sent.
                            String sign = Tools.getSign(params, sessionKey);
                            params.addBodyParameter("sign", sign);
                            YZHttp yzhttp = new YZHttp();
                            yzhttp.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/generateAuthToken", params,
                                new RequestCallBack<TokenResponse>() {

                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        super.onFailure(error, msg);
                                        // Each outcome calls the token callback exactly once,
                                        // passing null on transport failure.
                                        callback.callback(null);
                                    }

                                    @Override
                                    public void onSuccess(TokenResponse response) {
                                        super.onSuccess(response);
                                        // Status 0 is the only success; any other status also
                                        // reports a null token.
                                        if (response.getStatus() == 0) {
                                            callback.callback(response.getData().getToken());
                                        } else {
                                            callback.callback(null);
                                        }
                                    }

                                });
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * Open the forum.
     *
     * @param context
     */
    public static void openForum(final Context context) {
        if (hasForum()) {
            Account account = SdkConfig.getInstance().getAccount();
            if (account == null) {
                // Without an account, login is shown instead, with no callback, and the forum is
                // not opened afterwards.
                UiManager.getInstance().login(context, null);
            } else {
                Log.e("result", "打开论坛接口" + context);
                // BigAppSdk.show needs an Activity; other contexts get only the log line.
                if (context instanceof Activity) {
                    LogCollector.save(LogInfo.internalNormal("YZSDK_OpenForum"));
                    BigAppSdk.show((Activity) context);
                }
            }
        }
    }

    /**
     * Check whether the forum is supported.
     *
     * @return Returns the yes if it is supported.No if not.
     */
    public static boolean hasForum() {
        return SdkConfig.getInstance().getForumConfig() != null;
    }

    /**
     * Reset the forum token.
     */
    public static void reset(Context context) {
        if (hasForum()) {
            // Non-Activity contexts leave the token untouched.
            if (context instanceof Activity) {
                BigAppSdk.resetToken(context);
            }
        }

    }


}
