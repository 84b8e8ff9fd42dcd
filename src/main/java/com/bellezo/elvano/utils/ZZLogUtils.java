/*
 * Writes debug-level log lines with a fixed marker prefix, only while BigAppSdk.debug is set.
 * log_i also logs at debug level.
 */
package com.bellezo.elvano.utils;

import android.util.Log;

import com.bigapp.elvano.bigsdk.BigAppSdk;

public class ZZLogUtils {
	public static void log(String tag, String message) {
		if (BigAppSdk.debug){
			Log.d(tag, "----bigame----"+message);
		}
	}

	public static void log_i(String tag, String message){
		if (BigAppSdk.debug){
			Log.d(tag, "----bigame----"+message);
		}
	}

}
