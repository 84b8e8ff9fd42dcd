/*
 * A singleton that drives the guest-account upgrade. Each screen is opened by starting SdkActivity
 * with a "model" extra that names the model class. The flow goes from tips to UpgradeAccountModel,
 * then either straight to the request with a username (type "2") or through the phone, send-code
 * and set-password screens (type "1"). The mobile code key from the send-code step is kept on the
 * single instance and sent with guestUpgradeRequest. On success, the request updates the stored
 * account, persists the sequence and opens the success screen.
 */
package com.elvano.sdk.platform.module.account.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.oauth.bbs.BBSManager;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.SDCardUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GuestUpgradeManager {

    /**
     * The intent extra key for the new account name, which GuestUpgradeSetPwdModel reads.
     */
    public static final String NEWACCOUNT = "updataNewAccount";
    private static GuestUpgradeManager sGuestUpdataManager = null;
    /**
     * Set by GuestUpgradeSendCodeModel and never cleared here, so the last value goes with every
     * later upgrade request, including type "2".
     */
    private String mMobileCodeKey = "";

    /**
     * GuestUpgradeSetPwdModel reads this when it builds its back-navigation intent.
     */
    public static String guestUpdataMobileNum = "";

    /**
     * The instance is created on the first call and reused afterwards, so state such as
     * mMobileCodeKey is shared by every screen of the flow.
     */
    public static GuestUpgradeManager getInstance() {
        if (sGuestUpdataManager == null) {
            sGuestUpdataManager = new GuestUpgradeManager();
        }
        return sGuestUpdataManager;
    }

    private GuestUpgradeManager() {
    }

    public void guestUpgrade(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeTipsModel");
        // NEW_TASK allows the launch from a non-Activity context. SINGLE_TOP reuses an SdkActivity
        // that is already on top instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    public void guestUpgradeSetPwd(Context context, String mNewAccount) {
        Intent i = new Intent(context, SdkActivity.class);
        i.putExtra("model", "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSetPwdModel");
        i.putExtra(NEWACCOUNT, mNewAccount);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void guestUpgradeUi(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.account.upgrade.UpgradeAccountModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void doGuestMobileUpdata(Context context) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.account.upgrade.UpgradePhoneModel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setMoblieCodeKey(String moblieCodeKey) {
       mMobileCodeKey = moblieCodeKey;
    }

    /**
     * No NEW_TASK flag is set, so this takes an Activity. The type extra is passed on to the
     * send-code model.
     */
    public void updataSendCode(Activity act, String mobile, int type) {
        Intent i = new Intent(act, SdkActivity.class);
        i.putExtra("model", "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSendCodeModel");
        i.putExtra("mobile", mobile);
        i.putExtra("type", type);
        act.startActivity(i);
    }

    /**
     * This is package-private and is called with type "1" by GuestUpgradeSetPwdModel and with type
     * "2" by UpgradeAccountModel.
     */
    void guestUpgradeRequest(final Context context, final String username, final String password, String type) {
        String uuid = Tools.getUuid(context);
        String sessionId = PreferenceTools.getString(context, "sessionId");
        int sequence = PreferenceTools.getInt(context, "sequence");
        // The incremented sequence is sent now but saved only on success (in updateAccount). For
        // example, a stored 4 sends 5 and stays 4 if the request fails.
        sequence++;
        final int newSequence = sequence;
        String sessionKey = PreferenceTools.getString(context, "sessionKey");

        RequestParams params = new RequestParams();
        params.addBodyParameter("uuid", uuid);
        params.addBodyParameter("username", username);
        // The server and the local account both receive the MD5 of the password, never the plain
        // text.
        params.addBodyParameter("password", CryptUtils.getMD5(password));
        params.addBodyParameter("type", type);
        params.addBodyParameter("mobile_code_key", mMobileCodeKey);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("sequence", String.valueOf(newSequence));
        // Runs after every body parameter is added, using the stored session key.
        Tools.completeRequest(params, sessionKey);

        new YZHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/changeAccount", params, new ProgressRequestCallback<BaseResponse>(context, "正在升级...") {

            @Override
            public void onSuccess(BaseResponse response) {
                super.onSuccess(response);
                if (response == null) {
                    ToastUtils.show(context, "服务器返回数据异常");
                } else {
                    // A null response and a failed response each show a toast and leave the
                    // account and sequence unchanged.
                    if (response.isSuccess()) {
                        // 清空数据
                        BBSManager.reset(context);
                        SDCardUtils.delete(context);
                        // updateAccount returns the old guest username, read before the username
                        // is overwritten.
                        String guestAccount = updateAccount(context, username, password, newSequence);
                        guestUpgradeSuccess(context, guestAccount, username);
                        // finish is only possible when the context is an Activity. Any other
                        // context is left open.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        ToastUtils.show(context, response.getDesc());
                    }
                }
            }

        });
    }

    /**
     * This changes the shared in-memory account to a non-guest account with the new name and
     * hashed password, then writes it to the database.
     */
    private String updateAccount(Context context, String username, String password, int newSequence) {
        Account account = SdkConfig.getInstance().getAccount();
        String guestAccount = account.getUsername();
        account.setUsername(username);
        account.setPassword(CryptUtils.getMD5(password));
        account.setGuest(false);
        try {
            DbUtils db = DbUtils.create(context, "yzsdk.db");
            db.update(account);
        } catch (DbException e) {
            e.printStackTrace();
        }

        PreferenceTools.saveInt(context, "sequence", newSequence);
        return guestAccount;
    }

    private void guestUpgradeSuccess(Context context, String guestAccount, String username) {
        Intent intent = new Intent(context, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSuccessModel");
        // GuestUpgradeSuccessModel reads the GUEST and ACCOUNT extras to show the old and new
        // names.
        intent.putExtra("GUEST", guestAccount);
        intent.putExtra("ACCOUNT", username);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Returns true if s contains any whitespace, single quote or double quote. For example, "ab c"
     * gives true and "abc" gives false. A null s is not allowed.
     */
    public static boolean StringFilter(String s) {
        String regEx = "[\\s'\"]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.find();
    }
}
