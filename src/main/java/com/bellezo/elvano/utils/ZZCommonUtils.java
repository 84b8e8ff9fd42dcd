/*
 * Stateless helpers for screen orientation, network state, network-dependent HTTP timeouts, hiding
 * the soft keyboard and the app's version name. All network helpers go through getActiveNetwork.
 * It turns a null context, a missing service or an exception into null, so callers see "no
 * network" instead of a crash.
 */
package com.bellezo.elvano.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ZZCommonUtils {

	public static boolean isScreenOriatationPortrait(Resources res) {
		return res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private static NetworkInfo getActiveNetwork(Context ctx) {
		if (ctx == null) {
			return null;
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True when a network is connected; false without one or without a context.
	 */
	public static boolean checkNetworkEnable(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected();
	}

	/**
	 * "WIFI", "MOBILE" (the active network's type name) or "NONE".
	 */
	public static String getNetworkType(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		// The platform's type name is upper-cased, so the result is always in capitals.
		return info.getTypeName().toUpperCase();
	}

	private static boolean isWifi(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		// Only the type is checked, not isConnected, so a wifi network that is still connecting
		// counts as wifi here.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Connect timeout in ms: shorter on wifi than on a mobile network.
	 */
	public static int getConnectTimeOutTime(Context ctx) {
		// For example 10000 ms on wifi and 20000 ms otherwise, including when there is no network
		// at all.
		return isWifi(ctx) ? 10 * 1000 : 20 * 1000;
	}

	/**
	 * Read timeout in ms: shorter on wifi than on a mobile network.
	 */
	public static int getReadTimeOutTime(Context ctx) {
		return isWifi(ctx) ? 15 * 1000 : 30 * 1000;
	}

	public static void hideSoftKeyBoard(Context ctx, View view) {
		if (ctx == null || view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// A failed package lookup gives an empty string, not null.
			return "";
		}
	}
}
