/*
 * Holds the server's bind flag; hasBind is true only when the value is exactly 1.
 */
package com.elvano.sdk.platform.module.bind;

public class BindStatus {

	/**
	 * 绑定状态：1：已绑定
	 * 
	 */
	private int isBind;

	public boolean hasBind() {
		return this.isBind == 1;
	}

	public void setBind(int bind) {
		this.isBind = bind;
	}
}
