/*
 * Decodes a Base64 string to bytes with Android's default flags.
 */
package com.bellezo.elvano.utils;

import android.util.Base64;

public class ZZBase64Tool {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
