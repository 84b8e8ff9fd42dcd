/*
 * Drives the phone-binding flow for the current SDK account. It checks whether the account or a
 * typed number is already bound, opens SdkActivity with a model class name for each screen (bound
 * notice, phone entry, code entry), and finally posts the bind request. The single shared instance
 * carries the entered phone number and a pending BindCallback between these screens, so phoneNum
 * must be set by checkPhone or BindModel before bind runs. mHasBind marks that a caller is
 * waiting; bindCallback reports at most once and then clears both.
 */
package com.elvano.sdk.platform.module.bind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.callback.BindCallback;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.response.BaseResponse;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.register.AccountStatus;
import com.elvano.sdk.platform.module.register.RegisterManager;

public class BindManager {
	/**
	 * Shared by every screen of the flow, so each step reaches the same phoneNum and callback
	 * through getInstance.
	 */
	private static BindManager sBindManager;
	public static final String INTENTACCOUNT = "intentAccount";
	public static final String INTENTMOBILE = "intentMobile";

	/**
	 * Phone number for the pending bind; bind sends it as the "mobile" parameter instead of taking
	 * it as an argument.
	 */
	public String phoneNum = "";

	private BindCallback mBindCallback = null;
	/**
	 * True only while a caller of the callback-taking checkAccount waits for a result.
	 */
	private boolean mHasBind = false;

	/**
	 * 只有本类才可构造本类
	 */
	private BindManager() {

	}

	public static BindManager getInstance() {
		if (sBindManager == null) {
			sBindManager = new BindManager();
		}
		return sBindManager;
	}

	public boolean isBind() {
		return mHasBind;
	}

	/**
	 * Reports only when mHasBind is set, building BindInfo from the current account, then clears
	 * the callback and flag in every case. For example, after checkAccount(context, callback) and
	 * a successful bind, bindCallback(true) delivers once and any later call does nothing.
	 */
	public void bindCallback(boolean hasBind) {
		if (mHasBind && mBindCallback != null) {
			Account account = SdkConfig.getInstance().getAccount();
			BindInfo bindInfo = new BindInfo(account.getUuid(), account.getUsername(), hasBind);
			mBindCallback.onComplete(bindInfo);
		}
		mBindCallback = null;
		mHasBind = false;
	}

	/**
	 * 检查用户是否绑定
	 * 
	 * @param context
	 */
	public void checkAccount(final Context context, final BindCallback callback) {
		// Stored before the async check so bind, several screens later, can still report through
		// bindCallback.
		mBindCallback = callback;
		mHasBind = true;
		Account account = SdkConfig.getInstance().getAccount();
		final BindInfo bindInfo = new BindInfo();
		bindInfo.setUuid(account.getUuid());
		bindInfo.setUserName(account.getUsername());
		RegisterManager.getInstance().checkAccount(context, account.getUsername(),
				new OnRequestListener<AccountStatus>() {

					@Override
					public void onSuccess(AccountStatus status) {
						// For an unbound account no result is sent here; the callback only fires
						// once bind succeeds.
						if (status.isExist()) {
							// 取出账号是否已被绑定
							if (status.hasBind()) {
								BindManager.getInstance().doBindAlready(context);
								// Reports true right after starting the notice screen, since this
								// account needs no binding.
								bindCallback(true);
							} else if (!status.hasBind()) {
								// 弹出绑定提示框
								BindManager.getInstance().doBind(context);
							}
						} else {
							// A missing account ends the flow with a toast and the callback is
							// never invoked.
							ToastUtils.show(context, "账号不存在");
						}
					}
				});
	}

	/**
	 * 检查账号绑定
	 * 
	 * @param context
	 */
	public void checkAccount(final Context context, Account account) {
		// Clearing the flag makes any later bindCallback report nothing, even if a callback from
		// an earlier flow is still stored.
		mHasBind = false;
		RegisterManager.getInstance().checkAccount(context, account.getUsername(),
				new OnRequestListener<AccountStatus>() {

					@Override
					public void onSuccess(AccountStatus status) {
						if (status.isExist()) {
							// 取出账号是否已被绑定
							if (status.hasBind()) {
								BindManager.getInstance().doBindAlready(context);
							} else if (!status.hasBind()) {
								// 弹出绑定提示框
								BindManager.getInstance().doBind(context);
							}
						} else {
							ToastUtils.show(context, "账号不存在");
						}
					}
				});
	}

	/**
	 * 检查接口使用
	 * 
	 * @param context
	 * @param callback
	 */
	public void isBind(final Context context, final BindCallback callback) {
		Account account = SdkConfig.getInstance().getAccount();
		final BindInfo bindInfo = new BindInfo();
		bindInfo.setUuid(account.getUuid());
		bindInfo.setUserName(account.getUsername());
		// Guest accounts are answered at once with no server call, leaving the bind flag unset.
		if (account.isGuest()) {
			callback.onComplete(bindInfo);
		} else {
			RegisterManager.getInstance().checkAccount(context, account.getUsername(),
					new OnRequestListener<AccountStatus>() {
						@Override
						public void onSuccess(AccountStatus status) {
							// If the account does not exist, the callback is never invoked and
							// only a toast is shown.
							if (status.isExist()) {
								// 取出账号是否已被绑定
								if (status.hasBind()) {
									bindInfo.setBind(true);
								} else if (!status.hasBind()) {
									bindInfo.setBind(false);
								}
								callback.onComplete(bindInfo);

							} else {
								ToastUtils.show(context, "账号不存在");
							}
						}
					});
		}
	}

	public void doBind(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		// The "model" extra carries the fully qualified name of the screen class, whose
		// constructor takes the SdkActivity and this Intent.
		intent.putExtra("model", "com.elvano.sdk.platform.module.bind.BindModel");
		// NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP removes activities
		// above an existing SdkActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 账号已绑定提示
	 */
	private void doBindAlready(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.platform.module.bind.BindAlreadyModel");
		// SINGLE_TOP reuses SdkActivity only when it is already on top, without clearing others.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * 验证手机号是否可用
	 * 
	 * @param activity
	 * @param mobile
	 */
	public void checkPhone(final Activity activity, String mobile) {
		// Kept on the shared instance because bind reads it later.
		phoneNum = mobile;
		String url = "https://sdk.gamesdk.example/v4/getMobileUser";
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phoneNum);

		Account account = SdkConfig.getInstance().getAccount();
		if (account != null) {
			String username = account.getUsername();
			// username is sent only when an account exists and its name is non-empty.
			if (!TextUtils.isEmpty(username)) {
				params.addBodyParameter("username", username);
			}
		}

		Tools.completeRequest(params);
		YZHttp http = new YZHttp();
		http.send(HttpRequest.HttpMethod.POST, url, params, new ProgressRequestCallback<BindStatusResponse>(activity) {
			@Override
			public void onSuccess(BindStatusResponse response) {
				super.onSuccess(response);
				if (response == null) {
					ToastUtils.show(activity, "服务器返回数据异常");
					return;
				}

				if (response.isSuccess()) {
					BindStatus bindStatus = response.getBindStatus();
					LogUtils.e("bindStatus = " + bindStatus.hasBind());
					// A bound number only raises a toast and keeps this screen open for another
					// entry; otherwise the code screen opens with type 2 and this one closes.
					if (bindStatus.hasBind()) {
						ToastUtils.show(activity, "该手机已被绑定");
					} else {
						sendCode(activity, phoneNum, 2);
						activity.finish();
					}

				} else {
					ToastUtils.show(activity, response.getDesc());
				}
			}

		});
	}

	/**
	 * 执行绑定流程
	 * 
	 * @param activity
	 * @param mobileCodeKey
	 */
	public void bind(final Activity activity, String mobileCodeKey) {
		String uuid = Tools.getUuid(activity);
		String sessionId = PreferenceTools.getString(activity, "sessionId");
		// The stored sequence is incremented for this request but saved back only on success, so a
		// failed bind retries with the same value. Example: stored 4, request sends 5; success
		// saves 5, failure leaves 4.
		int sequence = PreferenceTools.getInt(activity, "sequence");
		sequence++;
		// Copied into a final local so the anonymous callback can save it.
		final int newSquence = sequence;

		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phoneNum);
		params.addBodyParameter("uuid", uuid);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("sequence", String.valueOf(sequence));
		params.addBodyParameter("mobile_code_key", mobileCodeKey);
		String sessionKey = PreferenceTools.getString(activity, "sessionKey");

		// Unlike checkPhone, the request is completed with the stored sessionKey as well.
		Tools.completeRequest(params, sessionKey);
		String url = "https://sdk.gamesdk.example/v4/bindMobile";
		LogUtils.e("bind url == " + url);
		YZHttp http = new YZHttp();
		http.send(HttpRequest.HttpMethod.POST, url, params, new ProgressRequestCallback<BaseResponse>(activity) {
			@Override
			public void onSuccess(BaseResponse response) {
				super.onSuccess(response);
				if (response == null) {
					ToastUtils.show(activity, "网络请求异常，请稍后再试");
					return;
				}
				if (response.isSuccess()) {
					PreferenceTools.saveInt(activity, "sequence", newSquence);

					ToastUtils.show(activity, "绑定成功，您可以使用手机号登录游戏");

					// Delivers only if the flow began from checkAccount with a callback.
					bindCallback(true);
					activity.finish();
				} else {
					ToastUtils.show(activity, response.getDesc());
				}
			}

		});
	}

	/**
	 * 验证手机号码，并发送动态码
	 * 
	 * @param activity
	 * @param mobile
	 * @param modeType
	 */
	public void sendCode(Activity activity, String mobile, int modeType) {
		// The type extra is 1 from BindModel for guest accounts and 2 otherwise; checkPhone always
		// passes 2.
		Intent intent = new Intent(activity, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.platform.module.bind.BindSendCodeModel");
		intent.putExtra("mobile", mobile);
		intent.putExtra("type", modeType);
		activity.startActivity(intent);
	}

}
