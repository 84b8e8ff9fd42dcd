/*
 * Central entry point for registration. It picks between account and mobile registration from the
 * server-provided register config and launches the matching model inside SdkActivity. It also
 * sends the guest, account-check and mobile password requests. Each request fills its parameters,
 * lets Tools.completeRequest finish them, posts through YZHttp with a progress message and reports
 * to the caller's OnRequestListener. The mobile flow runs checkAccount, then the code screen, then
 * newPasswordSettings and finally newPasswordRequest.
 */
package com.elvano.sdk.platform.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.constant.Errors;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;

public final class RegisterManager {

	private static RegisterManager registerManager;

	private RegisterManager() {
	}

	/**
	 * Lazily created, synchronized singleton. The instance holds no per-call state, only the two
	 * type constants.
	 */
	public synchronized static RegisterManager getInstance() {
		if (registerManager == null) {
			registerManager = new RegisterManager();
		}
		return registerManager;
	}
	/**
	 * 账号注册
	 */
	private final String TYPE_NORMAL = "account";

	/**
	 * 手机注册
	 */
	private final String TYPE_MOBILE = "mobile";

	/**
	 * 注册
	 */
	public void register(Context context) {
		InitConfig config = SdkConfig.getInstance().getRegisterConfig();
		// Only a config value equal to "mobile", ignoring case, selects mobile registration. A
		// missing config or any other value falls back to account registration.
		if (config != null && TYPE_MOBILE.equalsIgnoreCase(config.getValue())) {
			// 手机注册
			doPhoneRegister(context);
		} else {
			// 普通注册
			doRegister(context);

		}
	}

	public void doRegister(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", RegisterModel.class.getName());
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void doPhoneRegister(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", MobileRegisterModel.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 游客注册
	 */
	public void registerGuestAccount(final Context context, final OnRequestListener<User> listener) {
		RequestParams params = new RequestParams();

		// 6：游客注册
		params.addBodyParameter("type", "6");

		// 设备id
		params.addBodyParameter("device_id", Tools.getDeviceId(context));

		// 渠道id
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		// The channel is added only when the game config supplies a non-empty one.
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}

		// 完善请求信息
		Tools.completeRequest(params);

		YZHttp http = new YZHttp();
		http.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/register", params, new ProgressRequestCallback<RegisterResponse>(context, "正在注册...") {

			@Override
			public void onSuccess(RegisterResponse result) {
				super.onSuccess(result);
				// A null reply only shows a toast. The listener gets neither onSuccess nor
				// onFailed.
				if (result == null) {
					ToastUtils.show(context, "服务器返回数据异常");
				} else if (result.isSuccess()) {
					if (listener != null) {
						listener.onSuccess(result.getUser());
					}
				} else {
					ToastUtils.show(context, result.getDesc());
					if (listener != null) {
						// Errors.DATA marks a server rejection and Errors.NETWORK a transport
						// failure, so callers can tell the two apart.
						listener.onFailed(Errors.DATA, result.getDesc());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				if (listener != null) {
					listener.onFailed(Errors.NETWORK, msg);
				}
			}
		});
	}

	/**
	 * 检测账号是否可用，是否绑定了手机号码...
	 */
	public void checkAccount(final Context context, String username, final OnRequestListener<AccountStatus> listener) {
		RequestParams params = new RequestParams();
		// 要检测的账号名称
		params.addBodyParameter("username", username);
		// 完善请求信息
		Tools.completeRequest(params);

		YZHttp http = new YZHttp();
		http.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/checkAccount", params, new ProgressRequestCallback<CheckAccountResponse>(context, "正在检测账号...") {

			@Override
			public void onSuccess(CheckAccountResponse result) {
				super.onSuccess(result);
				// Every failure here, null reply or rejection, ends in a toast. The listener only
				// ever hears onSuccess.
				if (result == null) {
					ToastUtils.show(context, "服务器返回数据异常");
				} else if (result.isSuccess()) {
					AccountStatus account = result.getAccountStatus();
					if (listener != null) {
						listener.onSuccess(account);
					}
				} else {
					ToastUtils.show(context, result.getDesc());
				}
			}
		});
	}

	/**
	 * 新账号密码设置
	 */
	public void newPasswordSettings(Context context, String mobile, String mobileCodeKey) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", PasswordSettingsModel.class.getName());
		intent.putExtra("mobile", mobile);
		intent.putExtra("mobile_code_key", mobileCodeKey);
		context.startActivity(intent);

		// The calling screen is finished after the launch, so the password screen replaces the
		// code screen.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * 新手机用户注册
	 */
	public void newPasswordRequest(final Context context, final String mobile, final String password, String mobileCodeKey,
			final OnRequestListener<User> listener) {
		// The password is sent as its MD5 digest, while the listener later receives the plain text
		// so the caller can log in with it.
		RequestParams params = new RequestParams();

		// 用户名
		params.addBodyParameter("username", mobile);

		// 密码
		params.addBodyParameter("password", CryptUtils.getMD5(password));

		// 1：手机注册
		params.addBodyParameter("type", "1");

		// 短信验证码的key
		params.addBodyParameter("mobile_code_key", mobileCodeKey);

		// 设备id
		params.addBodyParameter("device_id", Tools.getDeviceId(context));

		// 渠道id
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		// The channel is added only when non-empty, as in the other register requests.
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}

		// 完善请求信息
		Tools.completeRequest(params);

		YZHttp http = new YZHttp();
		http.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/register", params, new ProgressRequestCallback<RegisterResponse>(context, "正在注册...") {

			@Override
			public void onSuccess(RegisterResponse result) {
				super.onSuccess(result);
				if (result == null) {
					ToastUtils.show(context, "服务器返回数据异常");
				} else if (result.isSuccess()) {
					if (listener != null) {
						// The User is built from the typed mobile and plain password, not from the
						// reply, because PasswordSettingsModel logs in with them straight away.
						listener.onSuccess(new User(mobile, password));
					}
				} else {
					ToastUtils.show(context, result.getDesc());
				}
			}
		});
	}

}
