/*
 * Drives password recovery by launching SdkActivity with a model extra that names the screen to
 * show, and by posting the check-account and set-new-password requests. Screens share state
 * through the static userName and sendFrom and through the singleton's mUserMobile and
 * mMobileCodeKey. The usual path starts with forgotPassword, then checkAccount stores userName and
 * branches to the send-code, phone-entry or no-bind screen. After the code is verified,
 * setMobileCodeKey and doSetNewPassword run, and setNewPwd posts the change and logs in.
 * checkAccount must run before setNewPwd, because setNewPwd sends the stored userName.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.MD5Utils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.account.forgotpassprot.ForgotpassportContent;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgotpasswordManager {

	private static ForgotpasswordManager sManager;
	public static final String INPUTPHONE = "inputPhone";
	public static final String INPUTACCOUNT = "inputAccountSend";
	public static final String INTENTACCOUNT = "account";
	public static final String INTENTPHONE = "phone";
	public static String sendFrom = "";

	private ForgotpasswordManager() {
	}

	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static ForgotpasswordManager getInstance() {
		if (sManager == null) {
			sManager = new ForgotpasswordManager();
		}
		return sManager;
	}

	public void forgotPassword(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordModel");
		intent.putExtra("TYPE",
				"checkAccount");
		// FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void doForgotpassport(Context context,
			ForgotpassportContent forgotpassportContent) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.account.forgotpassprot.ForgotPassportModel");
		intent.putExtra("title",
				forgotpassportContent.getTitle());
		intent.putExtra("btnContent",
				forgotpassportContent.getBtnContent());
		intent.putExtra("type",
				forgotpassportContent.getType());
		intent.putExtra("content",
				forgotpassportContent.getContent());
		// getContentExtra is dereferenced for three extras, so it must not return null.
		intent.putExtra("kfNumber",
				forgotpassportContent.getContentExtra().getKfNumber());
		intent.putExtra("smsContent",
				forgotpassportContent.getContentExtra().getSmsContent());
		intent.putExtra("smsNumber",
				forgotpassportContent.getContentExtra().getSmsNumber());

		context.startActivity(intent);
	}

	public void doSetNewPassword(Context context, String mobileCodeKey) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.account.forgotpassword.SetNewPasswordModel");
		intent.putExtra("TYPE",
				"setNewPasswrod");
		intent.putExtra("MOBILE_CODE_KEY", mobileCodeKey);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Passes the account and phone stored during checkAccount, so the new-password screen can
		// go back with them.
		intent.putExtra("BACKUSERNAME", userName);
		intent.putExtra("BACKPHONE", mUserMobile);
		context.startActivity(intent);
	}

	public void doForgotPwdNoBind(Activity activity) {
		Intent intent = new Intent(activity, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.account.forgotpassword.ForgotPwdNoBindModel");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public void checkPhoneNum(Activity activity, String maskedMobile,
			String inputPhone) {
		// Accepts the typed number only if it has the masked number's length and, with its
		// characters 3 to 8 removed, equals the masked number without asterisks. For input
		// 13812345678 and mask 138******78, both become 13878.
		if (TextUtils.isEmpty(maskedMobile)) {
			ToastUtils.show(activity, "请输入正确的手机号码");
		} else if (maskedMobile.length() != inputPhone.length()) {
			ToastUtils.show(activity, "请输入正确的手机号码");
		} else if (maskedMobile.replace("*", "").equals(
				inputPhone.replace(inputPhone.substring(3, 9), ""))) {
			// On a match, opens the send-code screen with the typed number and INPUTPHONE as the
			// source, then closes this screen.
			this.forgotPwdSendCode(activity, inputPhone, 3, INPUTPHONE,
					userName);
			activity.finish();
		} else {
			ToastUtils.show(activity, "请输入正确的手机号码");
		}
	}

	public void doInputPhone(Context context, String mobile) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.account.forgotpassword.InputPhoneModel");
		intent.putExtra("MOBILE", mobile);
		intent.putExtra("ACCOUNT", userName);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public String mUserMobile = "";
	private String mMobileCodeKey = "";

	public void setMobileCodeKey(String mobileCodeKey) {
		this.mMobileCodeKey = mobileCodeKey;
	}

	public void setNewPwd(final Activity activity, final String newPwd,
			String mobileCodeKey) {
		// Only the MD5 hash of the new password is sent; the plain password is kept for the login
		// call after success.
		String endPwd = MD5Utils.toMD5(newPwd);
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", userName);
		// Sends the key stored by setMobileCodeKey, so that method must have been called first.
		params.addBodyParameter("mobile_code_key",
				mMobileCodeKey);
		// mUserMobile is set by the send-code branch of checkAccount.
		params.addBodyParameter("mobile", mUserMobile);
		params.addBodyParameter("new_password", endPwd);

		Tools.completeRequest(params);

		new YZHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.gamehost.example/v4/setNewPassword", params,
				new ProgressRequestCallback<BaseResponse>(activity) {
					@Override
					public void onSuccess(BaseResponse response) {
						super.onSuccess(response);
						if (response == null) {
							ToastUtils.show(activity, "服务器返回数据异常");
						} else {
							if (response.isSuccess()) {
								ToastUtils.show(activity, "密码修改成功");
								activity.finish();
								// Closes the screen and signs in with the stored username and the
								// new plain password.
								UiManager.getInstance().loginRequest(activity, userName, newPwd);
							} else {
								ToastUtils.show(activity, response.getDesc());
							}
						}
					}
				});
	}

	public static String userName = "";

	public void checkAccount(final Activity activity, final String account) {
		RequestParams params = new RequestParams();
		// Stored before the request is sent, so it keeps the typed account even if the request
		// fails.
		userName = account;
		params.addBodyParameter("username", account);
		Tools.completeRequest(params);
		new YZHttp().send(HttpRequest.HttpMethod.POST, "https://sdk.gamehost.example/v4/checkAccount", params,
				new ProgressRequestCallback<ForgotPwdResponse>(activity) {
					@Override
					public void onSuccess(ForgotPwdResponse response) {
						super.onSuccess(response);
						// A missing body and a missing data object both count as a bad reply.
						if (response == null || response.getAccountStatus() == null) {
							ToastUtils.show(activity, "服务器返回数据异常");
						} else {
							if (response.isSuccess()) {
								ForgotPwdData accountStatus = response
										.getAccountStatus();

								// An existing account with a bound phone goes to code sending if
								// isMobile is set, and to phone entry otherwise. An existing
								// unbound account goes to the no-bind screen. Every branch that
								// navigates also closes the current screen.
								if (accountStatus.isExist()) {
									if (accountStatus.isBind()) {
										if (accountStatus.isMobile()) {
											doForgotPwdSendCode(accountStatus);
										} else {
											doInputPhone(accountStatus);
										}
										activity.finish();
									} else {
										doForgotPwdNoBind(activity);
										activity.finish();
									}

								} else {
									ToastUtils.show(activity, "账号不存在");
								}
							} else {
								ToastUtils.show(activity, response.getDesc());
							}
						}
					}

					private void doInputPhone(final ForgotPwdData accountStatus) {
						ForgotpasswordManager.this.doInputPhone(activity, accountStatus.getMobile());
					}

					private void doForgotPwdSendCode(final ForgotPwdData accountStatus) {
						// Sends the account text as both the destination and the account, with
						// INPUTACCOUNT as the source. mUserMobile also takes the account text, and
						// setNewPwd later sends it as the mobile.
						forgotPwdSendCode(activity, account, 3, INPUTACCOUNT,
								account);
						mUserMobile = account;
					}
				});
	}

	/**
	 * Returns true if the text holds any whitespace, single quote or double quote.
	 */
	public static boolean StringFilter(String str) {
		String regEx = "[\\s'\"]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	public void forgotPwdSendCode(Activity activity, String mobile, int type,
			String sendFrom, String account) {
		// No FLAG_ACTIVITY_NEW_TASK is needed because an activity starts this intent; type is
		// forwarded as given.
		Intent intent = new Intent(activity, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.platform.module.account.forgotpassword.ForgotPwdSendCodeModel");
		intent.putExtra("mobile", mobile);
		intent.putExtra("SENDCODEACCOUNT", account);
		intent.putExtra("type", type);
		intent.putExtra("SENDFROM", sendFrom);

		activity.startActivity(intent);

	}

}
