/*
 * Parses the result string once in the constructor into a status and a memo; the query methods
 * only compare the status text.
 */
package com.elvano.sdk.platform.module.pay;

import android.text.TextUtils;

/**
 * An Alipay SDK result string: resultStatus={9000};memo={...};result={...}. 9000 is paid, 8000 is
 * still being confirmed; anything else (e.g. 6001, cancelled) failed.
 */
public class Result {

	private String mResultStatus;
	private String mMemo;

	public Result(String alipayResultInfo) {
		// Null or empty input leaves both fields null, so isSuccess and isConfirming return false
		// and getMessage returns null.
		if (TextUtils.isEmpty(alipayResultInfo)) {
			return;
		}
		// Example: "resultStatus={9000};memo={}" gives status "9000" and memo "", so isSuccess is
		// true.
		for (String part : alipayResultInfo.split(";")) {
			int eq = part.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			// Braces are stripped only when both ends are present; other values are kept as they
			// are.
			if (value.startsWith("{") && value.endsWith("}")) {
				value = value.substring(1, value.length() - 1);
			}
			// Other keys, such as result, are read but ignored.
			if ("resultStatus".equals(key)) {
				mResultStatus = value;
			} else if ("memo".equals(key)) {
				mMemo = value;
			}
		}
	}

	public boolean isSuccess() {
		return "9000".equals(mResultStatus);
	}

	public boolean isConfirming() {
		return "8000".equals(mResultStatus);
	}

	public String getMessage() {
		return mMemo;
	}
}
