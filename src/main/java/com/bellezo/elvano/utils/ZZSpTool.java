/*
 * Thin wrapper over a private preferences file: reads fall back to the caller's default, and each
 * write is stored before the call returns.
 */
package com.bellezo.elvano.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, by name.
 */
public class ZZSpTool {
	private SharedPreferences mSp;

	public ZZSpTool(Context ctx, String name) {
		mSp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String def) {
		return mSp.getString(key, def);
	}

	public void putString(String key, String value) {
		mSp.edit().putString(key, value).commit();
	}
}
