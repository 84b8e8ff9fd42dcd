/*
 * Holds the server's answer about one account name as integer flags. Each flag is exposed as a
 * boolean that is true only for the value 1, and the bound mobile number is kept as text.
 */
package com.elvano.sdk.platform.module.register;

public class AccountStatus {

	/**
	 * Any value other than 1, including the default 0, reads as false in the matching getter.
	 */
	private int exist;
	private String mobile;
	private int isBind;
	private int isMobile;

	/**
	 * 该账号已经存在
	 */
	public boolean isExist() {
		return exist == 1;
	}

	public void setExist(int exist) {
		this.exist = exist;
	}

	/**
	 * 绑定的手机号码
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * 是否绑定手机号
	 */
	public boolean hasBind() {
		return isBind == 1;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

	/**
	 * 该账号是手机号码
	 */
	public boolean isMobile() {
		return isMobile == 1;
	}

	public void setIsMobile(int isMobile) {
		this.isMobile = isMobile;
	}

}
