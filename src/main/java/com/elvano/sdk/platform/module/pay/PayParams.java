package com.elvano.sdk.platform.module.pay;

/**
 * An Alipay SDK payment: the order string as the pay page hands it over (built and signed by the
 * server, with its notify_url) and the page to open once it is paid.
 */
public class PayParams {

	/**
	 * Either value may be null when the link lacks that parameter, since Uri.getQueryParameter
	 * returns null then.
	 */
	private final String mOrderInfo;
	private final String mSuccessUrl;

	public PayParams(String orderInfo, String successUrl) {
		mOrderInfo = orderInfo;
		mSuccessUrl = successUrl;
	}

	public String getSuccessUrl() {
		return mSuccessUrl;
	}

	/**
	 * @return the order string passed to PayTask.pay
	 */
	@Override
	public String toString() {
		return mOrderInfo;
	}
}
