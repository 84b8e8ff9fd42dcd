/*
 * Loads the SDK's server configuration once at startup and falls back to a cached or bundled copy
 * when the server fails. init posts one config request, and whichever way it ends, the callback
 * works out a ConfigResponse. It takes the server reply if that is successful, otherwise the one
 * last saved in preferences, otherwise the JSON asset. It writes the result back to preferences
 * and passes a successful one to SdkConfig. Only after that is isInited set and the caller's
 * InitCallback fired, so SdkConfig may be empty before onCompleted arrives.
 */
package com.elvano.sdk.platform.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.platform.callback.InitCallback;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.base.response.ConfigResponse;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class InitManager {
	private static InitManager sInitManager;
	private boolean isInited;

	private InitManager() {
	}

	/**
	 * Creates the single instance lazily; synchronized so that two threads calling first at the
	 * same time still share one object.
	 */
	public static synchronized InitManager getInstance() {

		if (null == sInitManager) {
			sInitManager = new InitManager();
		}
		return sInitManager;
	}

	public void init(final Context context, final InitCallback initCallback) {
		getConfig(context, initCallback);

	}

	private void getConfig(final Context context,
			final InitCallback initCallback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "v4");
		Tools.completeRequest(params);
		YZHttp yzHttp = new YZHttp();
		yzHttp.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/config", params,
				new ProgressRequestCallback<ConfigResponse>(context) {
					@Override
					public void onSuccess(ConfigResponse response) {
						super.onSuccess(response);
						loadConfig(response);
						// The flag is set after loadConfig and before the callback, so code run
						// from onCompleted already sees isInited as true.
						isInited = true;
						initCallback.onCompleted();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// A null response forces loadConfig down its fallback path, so a network
						// failure still completes init with a cached or bundled config.
						loadConfig(null);
						isInited = true;
						initCallback.onCompleted();
					}

					// Reads the bundled default config asset as UTF-8 text; any exception while
					// opening or reading leaves the result as an empty string.
					private String getFromAsset() {
						String result = "";
						try {
							InputStream in = context.getResources()
									.getAssets().open("yz_default_config");
							int lenght = in.available();
							byte[] buffer = new byte[lenght];
							in.read(buffer);

							result = EncodingUtils.getString(buffer, "UTF-8");

							in.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

					// Example: the first launch with no network has no saved preference, so the
					// asset JSON is parsed, saved under yzsdk_config, and used for later failures.
					private void loadConfig(ConfigResponse response) {
						if (null == response || !response.isSuccess()) {
							String config = PreferenceTools.getString(context,
									"yzsdk_config");
							if (TextUtils.isEmpty(config)) {
								config = getFromAsset();
							}
							response = JsonUtils.parseObject(config,
									ConfigResponse.class);
						}
						PreferenceTools.saveString(context, "yzsdk_config",
								JsonUtils.toJSONString(response));
						// Checked again because the fallback parse may give null or a response
						// that is not successful, and only a successful one reaches SdkConfig.
						if (null != response && response.isSuccess()) {
							SdkConfig sdkConfig = SdkConfig.getInstance();
							sdkConfig.parse(response);
						}
					}
				});
	}
    public boolean isInited(){
		return isInited;
	}
}
