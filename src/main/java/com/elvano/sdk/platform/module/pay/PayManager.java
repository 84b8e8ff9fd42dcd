/*
 * Starts payments in two ways. pay builds a signed parameter string from stored session values and
 * game config, appends it to the configured pay address and opens it in the SDK web view. alipay
 * hands prepared order parameters to the Alipay SDK on a background task and reports the outcome
 * to a listener on the UI thread. Both methods are static and share only the single in-flight task
 * field.
 */
package com.elvano.sdk.platform.module.pay;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;

public class PayManager {

	/**
	 * Holds the running Alipay task. A non-null value means a payment is in flight, so alipay
	 * ignores further calls until onPostExecute clears it.
	 */
	private static AsyncTask<PayParams, Void, Result> task;

	private PayManager() {
	}

	/**
	 * 内部支付
	 */
	public static void pay(Context context, String money, String goods, String orderId, String extras) {
		// getPayUrl returns an empty string when no pay address is configured, and that value is
		// still passed to loadWeb.
		String url = getPayUrl(context, money, goods, orderId, extras);
		UiManager.getInstance().loadWeb(context, url);
	}

	/**
	 * SDK支付
	 */
	public static void alipay(final Activity activity, final PayParams params, final OnRequestListener<String> listener) {
		// Only one payment runs at a time. A call made while task is set starts nothing, and its
		// listener is never called.
		if (task == null) {
			task = new AsyncTask<PayParams, Void, Result>() {

				@Override
				protected Result doInBackground(PayParams... params) {
					Result result = null;
					if (params != null && params.length > 0) {
						try {
							PayParams payParams = params[0];
							PayTask alipay = new PayTask(activity);
							// PayTask.pay blocks until the Alipay flow finishes, which is why it
							// runs in doInBackground. The order string comes from
							// PayParams.toString.
							String resultInfo = alipay.pay(payParams.toString());//支付宝返回的数据
							// Any exception or an empty reply leaves result null, which
							// onPostExecute reports as failure code 1 with a generic message.
							if (!TextUtils.isEmpty(resultInfo)) {
								result = new Result(resultInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return result;
				}

				@Override
				protected void onPostExecute(Result result) {
					super.onPostExecute(result);
					// Clearing the field before the listener runs lets a listener start another
					// payment from its own callbacks.
					task = null;
					if (result != null) {
						if (result.isSuccess()) {
							// params here is the PayParams given to alipay, not the varargs of
							// doInBackground, so the success URL comes from the caller's order.
							listener.onSuccess(params.getSuccessUrl());
						} else if (result.isConfirming()) {
							ToastUtils.show(activity, "支付结果确认中");
							// Code 0 marks a result still being confirmed and code 1 a definite
							// failure, so callers can tell them apart.
							listener.onFailed(0, "支付结果确认中");
						} else {
							String desc = result.getMessage();
							if (TextUtils.isEmpty(desc)) {
								desc = "支付失败";
							}
							listener.onFailed(1, desc);
						}
					} else {
						listener.onFailed(1, "支付失败");
					}
				}
			};
			task.execute(params);
		}
	}

	/**
	 * 请求内部支付链接
	 */
	private static String getPayUrl(Context context, String money, String goods, String orderId, String extras) {
		GameConfig gameConfig = SdkManager.getInstance().getConfig();

		RequestParams params = new RequestParams();
		params.addBodyParameter("app_id", gameConfig.getAppId());
		// 用户登录sessionId
		String sessionId = PreferenceTools.getString(context, "sessionId");
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("sequence", String.valueOf(PreferenceTools.getInt(context, "sequence")));
		// 签名
		String sessionKey = PreferenceTools.getString(context, "sessionKey");
		// The ticket is computed over app_id, sessionId and sequence only, because every later
		// parameter is added after signing. Moving a field above this line changes what is signed.
		String ticket = Tools.getSign(params, sessionKey);
		params.addBodyParameter("ticket", ticket);

		// 不能为空
		params.addBodyParameter("out_order_id", orderId);

		// 渠道id
		String channelId = gameConfig.getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}
		
		// uuid
		Account account = SdkConfig.getInstance().getAccount();
		if (account != null) {
			String uuid = account.getUuid();
			// to_uuid is sent only when an account is loaded; without one the request carries no
			// such field.
			params.addBodyParameter("to_uuid", uuid);
		}

		// 设备id
		params.addBodyParameter("device_id", Tools.getDeviceId(context));

		// 金额
		params.addBodyParameter("money", money);

		// 物品
		params.addBodyParameter("goods", goods);

		// 使用支付宝SDK
		params.addBodyParameter("use_alipay_sdk", "1");

		// 扩展参数
		params.addBodyParameter("extras", extras);

		InitConfig config = SdkConfig.getInstance().getPayConfig();

		String url = config.getValue();

		if (TextUtils.isEmpty(url)) {
			return "";
		}

		// The separator depends on whether the configured address already has a query. For
		// example, a base ending in /pay gets "?app_id=..." appended, while one ending in /pay?x=1
		// gets "&app_id=...".
		String path = params.toString(url.contains("?") ? "&" : "?");

		url += path;

		return url;
	}

}
