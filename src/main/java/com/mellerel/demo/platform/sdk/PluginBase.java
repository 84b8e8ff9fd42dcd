/*
 * Builds the JSON string that the demo platform login expects.
 */
package com.mellerel.demo.platform.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginBase {
	/**
	 * The demo platform's login param for generateToken: {"account","password","game_id"}, null
	 * values as "".
	 */
	public static String assembleLoginPlatformParam(String userName, String password, String gameId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("account", userName == null ? "" : userName);
			obj.put("password", password == null ? "" : password);
			obj.put("game_id", gameId == null ? "" : gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Key order in the output follows JSONObject, which does not promise insertion order.
		return obj.toString();
	}
}
