/*
 * Static logging helpers under one shared tag. Error lines are gated by a public switch that
 * starts off, while verbose lines are always written.
 */
package com.elvano.android.framework.util;

import android.util.Log;

public final class LogUtils {

	private static final String TAG = "YZSDK";

	/**
	 * Error lines are written only while this is true.
	 */
	public static boolean allowE = false;

	private LogUtils() {
	}

	public static void e(String msg) {
		if (allowE) {
			// String.valueOf turns a null message into the text "null".
			Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void v(String msg, Throwable tr) {
		// Not gated by allowE, so it always writes.
		Log.v(TAG, String.valueOf(msg), tr);
	}
}
