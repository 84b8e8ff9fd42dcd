/*
 * Handles account recovery: one POST loads the page content, and callNum hands a number to the
 * dialer. The managers are a single lazily created instance whose methods keep no state between
 * calls.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.ContentCallback;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.constant.Urls;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

/**
 * Account recovery ("找回账号"): fetches the page content from the server and dials the numbers it
 * gives.
 */
public class ForgotPassportManager {

	private static ForgotPassportManager sManager;

	private ForgotPassportManager() {
	}

	/**
	 * Synchronized lazy creation, so every caller shares one instance.
	 */
	public static synchronized ForgotPassportManager getInstance(Context context) {
		if (sManager == null) {
			sManager = new ForgotPassportManager();
		}
		return sManager;
	}

	/**
	 * POSTs app_id and ts, signed with the app key in "verify", to Urls.FORGOT_ACCOUNT. The answer's
	 * data is the ForgotpassportContent.
	 */
	public void getContentFromService(Context context, final ContentCallback callback) {
		GameConfig config = SdkManager.getInstance().getConfig();
		RequestParams params = new RequestParams();
		// The parameters are added before signing, so the signature covers app_id and ts.
		params.addBodyParameter("app_id", config.getAppId());
		// The timestamp is in milliseconds.
		params.addBodyParameter("ts", String.valueOf(System.currentTimeMillis()));
		Tools.completeRequestForgotPassport(params, config.getAppKey());
		new YZHttp().send(HttpRequest.HttpMethod.POST, Urls.FORGOT_ACCOUNT, params,
				new ProgressRequestCallback<ContentResponse>(context) {
					@Override
					public void onSuccess(ContentResponse response) {
						// Calls super first so the progress dialog closes before the caller's
						// callback runs.
						super.onSuccess(response);
						// Requires both a success status and a non-null content; otherwise the
						// server's desc is reported.
						if (response.isSuccess() && response.content != null) {
							callback.onSuccess(response.content);
						} else {
							callback.onFailed(response.getDesc());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// The message comes from YZHttp and may be the raw body or an exception's
						// text.
						callback.onFailed(msg);
					}
				});
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public void callNum(Context context, String tel) {
		// ACTION_DIAL only fills in the number; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * The answer model: BaseResponse status fields plus the content.
	 */
	static class ContentResponse extends BaseResponse {
		private static final long serialVersionUID = -2374017349180623411L;

		/**
		 * Maps the JSON key "data" onto the content field.
		 */
		@JSONField(name = "data")
		private ForgotpassportContent content;
	}
}
