/*
 * Thin wrapper that hashes text with the framework's MD5 helper.
 */
package com.elvano.sdk.platform.common.util;

import com.elvano.android.framework.CryptUtils;

public final class MD5Utils {

	private MD5Utils() {
	}

	/**
	 * Same lower-case hex as CryptUtils.getMD5, so a password set through the reset flow logs in.
	 */
	public static String toMD5(String text) {
		return CryptUtils.getMD5(text);
	}
}
