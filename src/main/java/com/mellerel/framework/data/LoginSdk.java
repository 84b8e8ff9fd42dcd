/*
 * Keeps the jar_name MelleRelManager.init chose and looks up that entry's sdk_id and extr values
 * in SdkConfig on each call, so a reload of SdkConfig is seen at once.
 */
package com.mellerel.framework.data;

import java.util.Map;

/**
 * The SDK entry the framework loaded as the platform plugin (the "login_sdk").
 */
public class LoginSdk {
	private static LoginSdk instance = null;
	private String jarName = "";

	public static synchronized LoginSdk getInstance() {
		if (instance == null) {
			instance = new LoginSdk();
		}
		return instance;
	}

	public void setJarName(String jarName) {
		this.jarName = jarName;
	}

	public String getSdkId() {
		String id = SdkConfig.getInstance().getSdkIdByName(jarName);
		// An unknown or still empty jar name gives "".
		return id == null ? "" : id;
	}

	/** A value from the entry's extr; never null. */
	public String getData(String key, String defaultValue) {
		Map<String, String> extr = SdkConfig.getInstance().getMapByName(jarName);
		String value = extr == null ? null : extr.get(key);
		return value == null ? defaultValue : value;
	}
}
