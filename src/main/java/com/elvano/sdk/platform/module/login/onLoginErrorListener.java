package com.elvano.sdk.platform.module.login;

/**
 * Told when a login answer is not a success.
 */
public interface onLoginErrorListener {
	/**
	 * @param status the server status (15: a captcha is needed)
	 * @param captchaKey the captcha key the login was sent with
	 */
	void onError(int status, String captchaKey);
}
