/*
 * Converts the SDK's 600-unit design width into pixels, based on the current display metrics.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the SDK screens. Views are laid out on a 600-unit design width: a size of n units is
 * getLayoutWidth(context) * n / 600 pixels.
 */
public final class LayoutUtils {

	private LayoutUtils() {
	}

	/**
	 * Five sixths of the shorter side of the screen in pixels, so the widest screens (6/5 of it)
	 * fit in portrait and landscape.
	 */
	public static int getLayoutWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Multiplies before dividing to avoid losing precision. For a 1080×1920 screen, min is
		// 1080, so the result is 1080*5/6 = 900, and 100 units then equal 150 px.
		return Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 6;
	}

	/**
	 * The current screen width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		// Changes with orientation, unlike getLayoutWidth, which uses the shorter side.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
