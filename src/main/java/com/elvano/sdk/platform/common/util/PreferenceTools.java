/*
 * Reads and writes single string or int values in SharedPreferences. prefs() chooses the file from
 * the key, so callers never name a file.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved config (key "yzsdk_config") is kept in its own file, "yz_sdk_config"; every other key
 * (the session: sessionId, sessionKey, sequence, token) is in "yz_sdk_important". clear() empties
 * only the session file, so logging in or out keeps the config.
 */
public final class PreferenceTools {

	private static final String KEY_CONFIG = "yzsdk_config";
	private static final String FILE_CONFIG = "yz_sdk_config";
	private static final String FILE_IMPORTANT = "yz_sdk_important";

	private PreferenceTools() {
	}

	private static SharedPreferences prefs(Context context, String key) {
		// Only the exact config key goes to the config file. Every other key, such as "token",
		// goes to the session file.
		String file = KEY_CONFIG.equals(key) ? FILE_CONFIG : FILE_IMPORTANT;
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * @return the stored value, or "" when there is none
	 */
	public static String getString(Context context, String key) {
		// Returns "" when the key is absent, so callers cannot tell a missing value from a stored
		// empty one.
		return prefs(context, key).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread, and its success result is ignored.
		prefs(context, key).edit().putString(key, value).commit();
	}

	/**
	 * @return the stored value, or 0 when there is none
	 */
	public static int getInt(Context context, String key) {
		// Returns 0 when the key is absent, so a stored 0 looks the same as a missing value.
		return prefs(context, key).getInt(key, 0);
	}

	public static void saveInt(Context context, String key, int value) {
		prefs(context, key).edit().putInt(key, value).commit();
	}

	/**
	 * Removes the session values.
	 */
	public static void clear(Context context) {
		// Opens the session file directly, so the config file is never touched.
		context.getSharedPreferences(FILE_IMPORTANT, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
