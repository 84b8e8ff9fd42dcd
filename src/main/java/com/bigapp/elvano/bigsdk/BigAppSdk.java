/*
 * Static facade: one shared implementation object, made when the class loads, receives every call
 * unchanged. Callers never construct anything; all state lives behind sImpl.
 */
package com.bigapp.elvano.bigsdk;

import android.app.Activity;
import android.content.Context;

import com.bellezo.elvano.base.BigAppSdkImpl;

/**
 * The forum SDK's entry point for the host: every call is handed on to BigAppSdkImpl.
 */
public class BigAppSdk {

	/**
	 * Turns the forum's logging (ZZLogUtils) on.
	 */
	public static boolean debug = false;

	/**
	 * Typed as the interface, so the static methods depend only on BigAppSdkInterface.
	 */
	private static final BigAppSdkInterface sImpl = new BigAppSdkImpl();

	/**
	 * Keeps the token provider and starts the forum's init (config, banners, forum list, login) in
	 * the background.
	 */
	public static void init(Context context, BigReqParams params, BigAppTokenManage manage) {
		sImpl.init(context, params, manage);
	}

	public static void show(Activity activity) {
		sImpl.show(activity);
	}

	public static void dismiss() {
		sImpl.dismiss();
	}

	/**
	 * Drops the forum token and logs in again with a new one.
	 */
	public static void resetToken(Context context) {
		sImpl.resetToken(context);
	}
}
