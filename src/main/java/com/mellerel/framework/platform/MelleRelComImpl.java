/*
 * Builds each request from the shared ids plus the call's own fields, POSTs it on a worker thread
 * and parses the body as JSON. token blocks its caller until the worker answers. loginVerify and
 * getOrderId return at once and post exactly one callback to the main looper, whether the call
 * succeeded, the server refused it or the network failed.
 */
package com.mellerel.framework.platform;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The framework server's calls: form POSTs to the platform config's framework_url plus "token",
 * "verify" and "order". Every answer is {"status": int, "desc": str, "data": {...}}, status 1 =
 * success. Callbacks run on the main thread; a network error is reported as status -1.
 */
public class MelleRelComImpl {
	private static final String TAG = "MelleRelComImpl";
	/**
	 * Cached pool of daemon threads: threads are created as requests need them and do not keep the
	 * process alive.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "MelleRelComImpl");
			t.setDaemon(true);
			return t;
		}
	});

	/** A token the framework server issues for the platform's login param; "" if none was issued. */
	public static String generateToken(String platformParam) {
		return token(platformParam, "0");
	}

	/** The same for an account (not guest) login: the server records the token as such. */
	public static String generateTokenEx(String platformParam) {
		return token(platformParam, "1");
	}

	/** Waits for the server's answer on a worker thread, so it may be called on the main thread. */
	private static String token(String platformParam, String ex) {
		final Map<String, String> params = ids();
		params.put("platform_param", platformParam);
		params.put("ex", ex);
		try {
			// post runs on a worker, since Android rejects network calls on the main thread, but
			// get() still blocks this caller until the answer arrives or the connection times out.
			// A failure inside post arrives here wrapped in an ExecutionException.
			JSONObject answer = WORKERS.submit(new Callable<JSONObject>() {
				public JSONObject call() throws Exception {
					return post("token", params);
				}
			}).get();
			// Any outcome other than status 1 with data.token, a thrown exception included, ends
			// in "".
			if (answer.optInt("status") == 1) {
				return answer.getJSONObject("data").getString("token");
			}
			MelleRelLog.e(TAG, "generateToken: " + answer.optString("desc"));
		} catch (Exception e) {
			MelleRelLog.e(TAG, "generateToken: " + e);
		}
		return "";
	}

	/** uid may be empty; when given it must be the account the token was issued for. */
	public static void loginVerify(String uid, String token, final IVerifyCallBack cb) {
		// Logged with the uid as passed, before null is mapped to "".
		MelleRelStatLog.log(MelleRelStatLog.StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_LOGIN_VERIFY_BEGIN, uid, "");
		final Map<String, String> params = ids();
		params.put("uid", uid == null ? "" : uid);
		params.put("token", token == null ? "" : token);
		WORKERS.execute(new Runnable() {
			public void run() {
				int status;
				String result;
				try {
					JSONObject answer = post("verify", params);
					status = answer.optInt("status");
					// On success the result is the whole data object as JSON text; if status is 1
					// but data is missing, getJSONObject throws and the catch reports -1.
					result = status == 1 ? answer.getJSONObject("data").toString() : answer.optString("desc");
				} catch (Exception e) {
					status = -1;
					result = "loginVerify: " + e;
				}
				final int s = status;
				final String r = result;
				onMain(new Runnable() {
					public void run() {
						cb.callBack(s, r);
					}
				});
			}
		});
	}

	public static void getOrderId(int amount, String userId, String sdkId, String serverId, int channelId,
			String deviceId, String productId, String productName, String roleId, String time, String customData,
			final IGetOrderIdCallBack cb) {
		final Map<String, String> params = ids();
		params.put("amount", String.valueOf(amount));
		params.put("user_id", userId);
		params.put("sdk_id", sdkId);
		params.put("server_id", serverId);
		params.put("channel_id", String.valueOf(channelId));
		params.put("device_id", deviceId);
		params.put("product_id", productId);
		params.put("product_name", productName);
		params.put("role_id", roleId);
		// Overwrites the seconds timestamp ids() put; LinkedHashMap keeps the key in its first
		// position, so only its value changes.
		params.put("time", time);
		params.put("custom_data", customData);
		WORKERS.execute(new Runnable() {
			public void run() {
				int status;
				String msg;
				String orderId = "";
				try {
					JSONObject answer = post("order", params);
					status = answer.optInt("status");
					msg = answer.optString("desc");
					if (status == 1) {
						// Status 1 without data.order_id throws here, so the callback then gets -1
						// and the exception text instead of the server's desc.
						orderId = answer.getJSONObject("data").getString("order_id");
					}
				} catch (Exception e) {
					status = -1;
					msg = "getOrderId: " + e;
				}
				final int s = status;
				final String m = msg;
				final String o = orderId;
				onMain(new Runnable() {
					public void run() {
						cb.callBack(s, m, o);
					}
				});
			}
		});
	}

	/** The ids every request carries. */
	private static Map<String, String> ids() {
		PlatformConfig config = PlatformConfig.getInstance();
		// Insertion order fixes the form's field order: these ids first, then each call's own
		// fields.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(MelleRelPublicVariables.GAME_ID, config.getData(MelleRelPublicVariables.GAME_ID, ""));
		params.put(MelleRelPublicVariables.SDK_ID, LoginSdk.getInstance().getSdkId());
		params.put(MelleRelPublicVariables.OSDK_CONFIG_ID, config.getData(MelleRelPublicVariables.OSDK_CONFIG_ID, MelleRelPublicVariables.FRAMEWORK_OSDK_CONFIG_ID));
		params.put(MelleRelPublicVariables.SPSDK_CHANNLEID, config.getData(MelleRelPublicVariables.SPSDK_CHANNLEID, ""));
		params.put(MelleRelPublicVariables.ONESDK_VERSION_NAME, MelleRelPublicVariables.ONESDK_VERSION);
		// Whole seconds, e.g. 12345 ms gives "12".
		params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		return params;
	}

	private static JSONObject post(String path, Map<String, String> params) throws Exception {
		// framework_url is joined to the path with no separator, so it must end in "/". An empty
		// framework_url leaves just "token", "verify" or "order", which new URL rejects, ending in
		// status -1 or "".
		return new JSONObject(send(PlatformConfig.getInstance().getData("framework_url", "") + path, params));
	}

	private static void onMain(Runnable r) {
		// Each call makes its own Handler on the main looper; the posts still run in the order
		// they were made.
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** POSTs the params as a form and answers the body; blocks, so call it off the main thread. */
	public static String send(String url, Map<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			// URLEncoder form-encodes keys and values, e.g. "a b&c" becomes "a+b%26c"; a null
			// value is sent as empty.
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(MelleRelPublicVariables.httpTimeOut);
			conn.setReadTimeout(MelleRelPublicVariables.httpTimeOut);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any code other than 200, even another 2xx, throws, so the body of an error answer is
			// never parsed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
