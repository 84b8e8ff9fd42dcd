/*
 * load rebuilds two maps keyed by jar_name from the asset: one for sdk_id, one for the extr
 * parameters. A missing asset, bad JSON or an entry without jar_name stops the load with a log
 * line; entries read before the failure stay loaded.
 */
package com.mellerel.framework.data;

import android.content.Context;

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.util.MelleRelLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK list, the JSON array in the asset "sp_config": entries {sdk_id, jar_name, display_name,
 * extr:{...}}, looked up by jar_name.
 */
public class SdkConfig {
	private static final String TAG = "SdkConfig";
	private static SdkConfig instance = null;
	private final Map<String, String> sdkIds = new HashMap<String, String>();
	private final Map<String, Map<String, String>> extras = new HashMap<String, Map<String, String>>();

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	public synchronized void load(Context context) {
		sdkIds.clear();
		extras.clear();
		try {
			JSONArray list = new JSONArray(PlatformConfig.readAsset(context, MelleRelPublicVariables.OS_CONFIG));
			for (int i = 0; i < list.length(); i++) {
				JSONObject entry = list.getJSONObject(i);
				String jar = entry.getString(MelleRelPublicVariables.JAR_NAME);
				Map<String, String> extr = new HashMap<String, String>();
				// A missing extr gives an empty map, so getMapByName returns null only for a
				// jar_name that has no entry.
				JSONObject obj = entry.optJSONObject("extr");
				if (obj != null) {
					for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
						String key = keys.next();
						extr.put(key, obj.getString(key));
					}
				}
				// Both maps are filled only after extr was read, so a failing entry is added to
				// neither. A repeated jar_name overwrites the earlier entry, and a missing sdk_id
				// is stored as "".
				sdkIds.put(jar, entry.optString(MelleRelPublicVariables.SDK_ID, ""));
				extras.put(jar, extr);
			}
		} catch (Exception e) {
			MelleRelLog.e(TAG, "no sdk config: " + e);
		}
	}

	/** The entry's extr parameters, or null when no entry has that jar_name. */
	public synchronized Map<String, String> getMapByName(String jarName) {
		return extras.get(jarName);
	}

	public synchronized String getSdkIdByName(String jarName) {
		return sdkIds.get(jarName);
	}
}
