/*
 * Plain holder for the recover-account page, with getters only, so its fields are filled from
 * outside this class.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot;

/**
 * The "recover account" page as the server sends it: a title, HTML content (it may link
 * yzsdk://phone_number/N to dial N), a button label and the button's type, with the numbers and
 * text the button uses in contentExtra.
 */
public class ForgotpassportContent {

	private String title;
	private String content;
	private String btnContent;
	/**
	 * Compared against "2" by ForgotPassportModel to choose an SMS over a call.
	 */
	private String type;
	/**
	 * Starts as an empty ContentExtra, so getContentExtra is non-null unless it is replaced, and
	 * its getters then return null.
	 */
	private ContentExtra contentExtra = new ContentExtra();

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getBtnContent() {
		return btnContent;
	}

	public String getType() {
		return type;
	}

	public ContentExtra getContentExtra() {
		return contentExtra;
	}

	public static class ContentExtra {
		private String kfNumber;
		/**
		 * Body and recipient of the SMS that is drafted when the type is "2".
		 */
		private String smsContent;
		private String smsNumber;

		/**
		 * Customer service phone number.
		 */
		public String getKfNumber() {
			return kfNumber;
		}

		public String getSmsContent() {
			return smsContent;
		}

		public String getSmsNumber() {
			return smsNumber;
		}
	}
}
