/*
 * load replaces the whole key map from the asset, and every later getData reads that map under the
 * same lock. A missing or unparsable asset is only logged and leaves the map empty, so every
 * getData then returns its default.
 */
package com.mellerel.framework.data;

import android.content.Context;

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's platform config, the JSON object in the asset "spsdk_config": game_id, login_sdk (the
 * jar_name of the plugin to load), framework_url (the framework server's base URL), stat_url,
 * spsdk_channelid, osdk_conf_id.
 */
public class PlatformConfig {
	private static final String TAG = "PlatformConfig";
	private static PlatformConfig instance = null;
	private final Map<String, String> values = new HashMap<String, String>();

	public static synchronized PlatformConfig getInstance() {
		if (instance == null) {
			instance = new PlatformConfig();
		}
		return instance;
	}

	public synchronized void load(Context context) {
		values.clear();
		try {
			JSONObject obj = new JSONObject(readAsset(context, MelleRelPublicVariables.ONESDK_PLATFORM_CONFIG));
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				// getString turns non-string values into text, e.g. a number 1001 is stored as
				// "1001".
				values.put(key, obj.getString(key));
			}
		} catch (Exception e) {
			MelleRelLog.e(TAG, "no platform config: " + e);
		}
	}

	public synchronized String getData(String key, String defaultValue) {
		String value = values.get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Also used by SdkConfig; the bytes are collected first and decoded as UTF-8 once, so a
	 * multi-byte character split between two 4096-byte reads still decodes correctly.
	 */
	static String readAsset(Context context, String name) throws Exception {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
