/*
 * Holds name/value pairs in insertion order. They are used as a form body, or rendered with
 * toString(prefix) as an encoded query string.
 */
package com.elvano.android.framework.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Ordered request parameters. A null value is sent as an empty string.
 */
public class RequestParams {

	/**
	 * A list, not a map, so duplicate names and their order are kept.
	 */
	private final List<NameValuePair> mBodyParams = new ArrayList<NameValuePair>();

	/**
	 * The list returned here is the live list, so changes to it change the parameters.
	 */
	public void addBodyParameter(String name, String value) {
		mBodyParams.add(new BasicNameValuePair(name, value));
	}

	public List<NameValuePair> getBodyParams() {
		return mBodyParams;
	}

	/**
	 * @return prefix followed by the URL-encoded "k=v&k=v" form of the parameters
	 */
	public String toString(String prefix) {
		// A null prefix is treated as an empty one.
		StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
		boolean first = true;
		for (NameValuePair pair : mBodyParams) {
			if (!first) {
				sb.append('&');
			}
			first = false;
			// Both the name and the value are encoded. For example, the name "a b" with the value
			// "x&y" gives "a+b=x%26y".
			sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return toString("");
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
