/*
 * Writes collected events to logcat on a single line, prefixed with the package name saved by
 * init(). Until init() is called, the prefix is empty.
 */
package com.elvano.sdk.log;

import android.content.Context;
import android.util.Log;

/**
 * Collects SDK events. There is no upload endpoint, so events are only written to the local log
 * (logcat), tagged with the package of the app that sends them.
 */
public final class LogCollector {

	private static final String TAG = "LogCollector";
	/**
	 * Shared by all save() calls, and set only by init().
	 */
	private static String sPackageName = "";

	private LogCollector() {
	}

	public static void init(Context context) {
		if (context != null) {
			// A null context leaves the earlier package name in place.
			sPackageName = context.getPackageName();
		}
	}

	public static void save(LogInfo info) {
		if (info != null) {
			// Gives "package|type|level|event|time", using LogInfo's toString.
			Log.i(TAG, sPackageName + "|" + info);
		}
	}
}
