/*
 * Wraps the two POST calls of the code flow: sending a code to a phone and checking the code the
 * user typed. Each method builds body parameters, lets Tools.completeRequest add the rest, logs
 * them and sends through YZHttp with a progress callback. The callback shows toasts and reports
 * the result to the listener. The uuid returned by a successful send is meant to be passed back
 * into checkCaptcha.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public final class SendCodeManager {
	private static SendCodeManager sManager;

	private SendCodeManager() {
	}

	/**
	 * Created lazily on the first call; every later call returns the same instance.
	 */
	public static SendCodeManager getInstance() {
		if (sManager == null) {
			sManager = new SendCodeManager();
		}
		return sManager;
	}

	/**
	 * 发送验证码
	 * 
	 * @param context
	 * @param phone 	手机号
	 * @param type 		验证码类型
	 * @param listener
	 */
	public void requestVerifyCode(final Context context, String phone, int type,
			final OnRequestListener<String> listener) {
		// Sent with the request and also handed to the listener on success, which lets the caller
		// reuse it when checking the code.
		final String uuid = Tools.getUuid(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("uuid", uuid);
		params.addBodyParameter("type", String.valueOf(type));
		Tools.completeRequest(params);
		LogUtils.e("https://sdk.gameplatform.example/v4/sendCode" + params);
		YZHttp net = new YZHttp();

		net.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/sendCode", params,
				new ProgressRequestCallback<BaseResponse>(context) {
					@Override
					public void onSuccess(BaseResponse baseResponse) {
						super.onSuccess(baseResponse);
						// A null response is reported with the fixed code 9. A non-success
						// response reports the server status and shows the server's description.
						if (baseResponse == null) {
							ToastUtils.show(context, "网络请求异常，请稍后再试");
							if (listener != null) {
								listener.onFailed(9);
							}
						} else {
							if (listener != null) {
								if (baseResponse.isSuccess()) {
									ToastUtils.show(context, "请求发送成功");
									if (listener != null) {
										listener.onSuccess(uuid);
									}
								} else {
									ToastUtils.show(context, baseResponse.getDesc());
									if (listener != null) {
										listener.onFailed(baseResponse.getStatus());
									}
								}
							}
						}
					}
				});
	}
	
	/**
	 * 验证手机验证码
	 * 
	 * @param context
	 * @param phone
	 * @param type 验证码类型
	 * @param verifyCode 验证码
	 * @param uuid
	 * @param listener
	 */
	public void checkCaptcha(final Context context, String phone, int type, String verifyCode, String uuid,
			final OnRequestListener<MobileCodeKey> listener) {
		final RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("code", verifyCode);
		// A null or empty uuid is replaced by "0", so the parameter is always present.
		if (TextUtils.isEmpty(uuid)) {
			uuid = "0";
		}
		params.addBodyParameter("uuid", uuid);
		Tools.completeRequest(params);
		LogUtils.e("https://sdk.gameplatform.example/v4/checkCode" + params);
		YZHttp net = new YZHttp();
		net.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/checkCode", params,
				new ProgressRequestCallback<MobileCodeKeyResponse>(context) {
					@Override
					public void onSuccess(MobileCodeKeyResponse response) {
						super.onSuccess(response);
						if (response == null) {
							ToastUtils.show(context, "服务器返回数据异常");
						} else {
							if (response.isSuccess()) {
								if (listener != null) {
									// On success the parsed key goes to the listener with no
									// toast, unlike a successful send.
									listener.onSuccess(response.getMobileCodeKey());
								}
							} else {
								ToastUtils.show(context, response.getDesc());
								if (listener != null) {
									listener.onFailed(response.getStatus());
								}
							}
						}
					}
				});
	}
}
