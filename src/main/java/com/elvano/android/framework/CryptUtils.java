/*
 * Hashes text with MD5 and renders the digest as hex.
 */
package com.elvano.android.framework;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CryptUtils {

	private CryptUtils() {
	}

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String getMD5(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking drops sign extension: byte 0xA3 is -93, yet it gives the digits 'a' then
				// '3'.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must support MD5 and UTF-8, so these are not expected.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
