/*
 * Looks up a drawable's resource id by name at run time through Resources.getIdentifier.
 */
package com.bellezo.elvano.utils;

import android.content.Context;

public class ZZResourceUtils {

	/**
	 * The id of the drawable named name in the app's package, 0 when there is none.
	 */
	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
}
