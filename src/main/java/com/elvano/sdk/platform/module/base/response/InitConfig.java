/*
 * A config entry from the server whose key decides its role; the is...Item methods compare that
 * key with the ConfigResponse constants.
 */
package com.elvano.sdk.platform.module.base.response;

import java.io.Serializable;

/**
 * One config entry. A menu entry (menu 1) is also a toolbar item, shown with name as its label and
 * the asset image icon; what it does depends on its key.
 */
public class InitConfig implements Serializable {
	private static final long serialVersionUID = -2715146531624431869L;

	private String key;
	private String value;
	private String name;
	private String icon;
	/**
	 * 1 marks a menu entry; any other value does not.
	 */
	private int menu;
	/**
	 * Same rule as menu, 1 for true, read through isConfirmed.
	 */
	private int confirmed;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Label of the toolbar item.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Asset image of the toolbar item, named without extension.
	 */
	public String getIcon() {
		return icon;
	}

	public boolean isMenu() {
		return menu == 1;
	}

	public boolean isConfirmed() {
		return confirmed == 1;
	}

	public boolean isLoginItem() {
		// The constant comes first, so a null key gives false rather than a NullPointerException.
		return ConfigResponse.LOGIN.equals(key);
	}

	public boolean isAccountProtect() {
		return ConfigResponse.ACCOUNT_PROTECT.equals(key);
	}

	public boolean isForumItem() {
		return ConfigResponse.BBS.equals(key);
	}

	public boolean isServiceItem() {
		return ConfigResponse.SUPPORT.equals(key);
	}
}
