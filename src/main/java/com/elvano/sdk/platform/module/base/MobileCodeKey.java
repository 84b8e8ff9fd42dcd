/*
 * Holds the single field parsed from the JSON key mobile_code_key; it has no setter, so only
 * parsing fills it.
 */
package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.json.annotation.JSONField;

/**
 * The key the server gives for a verified SMS code; later requests send it as mobile_code_key.
 */
public class MobileCodeKey {
	@JSONField(name = "mobile_code_key")
	private String mobileCodeKey;

	public String getMobileCodeKey() {
		return mobileCodeKey;
	}
}
