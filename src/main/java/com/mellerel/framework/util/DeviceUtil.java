/*
 * Reads the device's ANDROID_ID from secure settings, and returns the fixed UNKNOWN_DEVICE value
 * when there is no context to ask or no id comes back.
 */
package com.mellerel.framework.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
	/** Devices (and emulators) without an ANDROID_ID get this. */
	private static final String UNKNOWN_DEVICE = "0000000000000000";

	/** The device's ANDROID_ID; never null. */
	public static String getDeviceID(Context context) {
		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// A null context skips the lookup, and a null id and an empty id are treated alike, so
		// callers never have to check the result.
		return id == null || id.length() == 0 ? UNKNOWN_DEVICE : id;
	}
}
