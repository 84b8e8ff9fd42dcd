/*
 * Holds the account status parsed from the check-account reply, keeping each flag as a string. The
 * isExist, isBind and isMobile helpers treat only the exact text 1 as true, so null, empty or any
 * other value reads as false.
 */
package com.elvano.sdk.platform.module.account.forgotpassword;

import com.elvano.android.framework.json.annotation.JSONField;

public class ForgotPwdData {

	/**
	 * The field name differs from the JSON key; the annotation maps the key exist onto it.
	 */
	@JSONField(name = "exist")
	String extist;

	@JSONField(name = "isBind")
	String isBind;

	@JSONField(name = "mobile")
	String mobile;

	@JSONField(name = "isMobile")
	String isMobile;

	public String getExtist() {
		return extist;
	}

	public void setExtist(String extist) {
		this.extist = extist;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsMobile() {
		return isMobile;
	}

	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}

	public boolean isExist() {
		return "1".equals(extist);
	}

	public boolean isBind() {
		return "1".equals(isBind);
	}

	public boolean isMobile() {
		return "1".equals(isMobile);
	}
}
