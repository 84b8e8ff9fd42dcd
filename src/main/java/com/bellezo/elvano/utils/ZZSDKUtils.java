/*
 * Checks the running Android version against Honeycomb and Jelly Bean; each before-method is the
 * exact negation of its has-method.
 */
package com.bellezo.elvano.utils;

import android.os.Build;

public class ZZSDKUtils {

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean beforeHoneycomb() {
		return !hasHoneycomb();
	}

	public static boolean beforeJellyBean() {
		return !hasJellyBean();
	}
}
