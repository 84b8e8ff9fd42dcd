/*
 * Collects helpers used around requests and account screens: signing request parameters, reading
 * device, channel and OS identifiers, checking account and phone input, and hiding the soft
 * keyboard. Signing goes through completeRequest, which adds app_id and a millisecond timestamp to
 * the body, computes an MD5 over the sorted parameters plus a key, and appends the result as sign.
 * completeRequestForgotPassport signs the same way under verify, without adding those fields. The
 * identifier lookups fall back to fixed strings such as "0" when no value is found.
 */
package com.elvano.sdk.platform.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.module.base.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public final class Tools {

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The decor view's token identifies the activity's window, so the keyboard is hidden
			// for that window.
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public static String getDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			// Without the telephony service every part is zero; otherwise the device id fills the
			// first part and the last two stay "_0_0".
			return "0_0_0";
		} else {
			String imei = telephonyManager.getDeviceId();
			return imei + "_0_0";
		}
	}

	public static String getSignByAppKey(String... params) {
		// The sort happens in place, so the caller's array is reordered, and every element must be
		// non-null for it to work. Empty values sort first and are skipped. For example, ("b",
		// "a", "") gives "a&b" before the constant is appended and the result hashed.
		Arrays.sort(params);
		String str = "";
		for (int i = 0; i < params.length; ++i) {
			if (!TextUtils.isEmpty(params[i])) {
				if (i == params.length - 1) {
					str += params[i];
				} else {
					str += params[i] + "&";
				}

			}
		}
		return MD5Utils.toMD5(str + "YOUR_SIGN_SALT");
	}

	public static void completeRequest(RequestParams params) {
		completeRequest(params, SdkManager.getInstance().getConfig().getAppKey());
	}

	public static void completeRequest(RequestParams params, String signKey) {
		if (params != null) {
			// app_id and ts are added before signing so the signature covers them; sign itself is
			// added afterwards and is not part of its own input.
			params.addBodyParameter("app_id", SdkManager.getInstance().getConfig().getAppId());
			params.addBodyParameter("ts", String.valueOf(System.currentTimeMillis()));
			String sign = getSign(params, signKey);
			params.addBodyParameter("sign", sign);
		}
	}

	public static String getSign(RequestParams params, String signKey) {
		List<NameValuePair> list = params.getBodyParams();
		if (list != null && list.size() > 0) {
			ArrayList<String> keys = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				String key = list.get(i).getName();
				String value = list.get(i).getValue();
				if (!TextUtils.isEmpty(key)) {
					// Empty names are dropped; each pair gets a leading "&" so the sorted entries
					// can be joined directly.
					keys.add("&" + key + "=" + value);
				}
			}
			// Whole "&key=value" strings are sorted, so the order follows the key names. For
			// example, b=2 and a=1 give "a=1&b=2" once substring(1) removes the first "&".
			Collections.sort(keys);
			StringBuffer sb = new StringBuffer();
			for (String key : keys) {
				sb.append(key);
			}
			// The key is appended to the joined string before hashing; with no body parameters the
			// method returns an empty string and hashes nothing.
			return CryptUtils.getMD5(sb.substring(1) + signKey);
		} else {
			return "";
		}
	}

	/**
	 * 获取手机设备名称 如：三星 .i9100 || 小米.one
	 */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getUuid(Context context) {
		DbUtils dbUtils = DbUtils.create(context.getApplicationContext(), "yzsdk.db");
		try {
			// Takes the first Account row under the login_time ordering in yzsdk.db and returns
			// its uuid; "0" is returned when no row exists or the query fails.
			Account lastLoginUser = dbUtils.findFirst(Selector.from(Account.class).orderBy("login_time", true));
			if (lastLoginUser != null) {
				return lastLoginUser.getUuid();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 通过META-DATA,获取当前渠道号
	 * 
	 * @return 如果没有获取成功则默认为"0"
	 */
	public static String getChannelId(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				Object obj = appInfo.metaData.get("yzsdk_channelid");
				if (obj != null) {
					// String.valueOf lets numeric meta-data values, which Android stores as
					// numbers, still be returned as text.
					String channelId = String.valueOf(obj);
					if (!TextUtils.isEmpty(channelId)) {
						return channelId;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 获取当前系统版本号。
	 * 
	 * @return 当前系统版本号。
	 */
	public static String getAndroidVerion() {
		String version = android.os.Build.VERSION.RELEASE;
		StringBuilder sb = new StringBuilder();
		sb.append("Android ");
		if (TextUtils.isEmpty(version)) {
			// An empty release string gives "Android 1.0"; otherwise the result is, for example,
			// "Android 9".
			version = "1.0";
		}
		sb.append(version);
		return sb.toString();
	}

	/**
	 * 判断账号是否合法 输入的字符要求 字母，数字
	 */
	public static boolean isLegitimate(String account) {
		boolean result = false;
		if (account != null && !account.equals("")) {
			// The pattern is anchored at both ends, so find() accepts only strings made entirely
			// of ASCII letters and digits.
			Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(account);
			result = matcher.find();
		}
		return result;
	}

	/**
	 * 判断账号是否可以注册 输入的字符要求 字母，数字组合
	 */
	public static boolean canRegister(String account) {
		boolean result = false;
		if (!TextUtils.isEmpty(account)) {
			// The lookaheads require at least one digit and one letter within 5 to 20 letters or
			// digits: "abc12" passes, while "abcde" and "12345" fail.
			Pattern pattern = Pattern.compile("^(?=.*\\d)(?=.*[a-zA-Z])[a-zA-Z\\d]{5,20}$",
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(account);
			result = matcher.find();
		}
		return result;
	}

	/**
	 * 判断电话号码是否合法 输入的字符要求 11位数
	 */
	public static boolean isPhone(String phone) {
		boolean result = false;
		if (phone != null && !phone.equals("")) {
			// Accepts exactly 11 ASCII digits; the + after {11} is possessive and allows no more.
			Pattern pattern = Pattern.compile("^[0-9]{11}+$", Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(phone);
			result = matcher.find();
		}
		return result;
	}

	public static String getExceptionMsg(Throwable ex) {
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Exception: " + ex.toString() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		// Only this throwable's own frames are listed; causes are not followed.
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

	public static void completeRequestForgotPassport(RequestParams params, String signKey) {
		if (params != null) {
			String sign = getSign(params, signKey);
			// Unlike completeRequest, this adds no app_id or ts, so the signature covers only the
			// parameters already in the body.
			params.addBodyParameter("verify", sign);
		}
	}

}
