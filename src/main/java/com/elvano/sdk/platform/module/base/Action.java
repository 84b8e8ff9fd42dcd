/*
 * Read-only server flags; each show method turns its int flag into a boolean.
 */
package com.elvano.sdk.platform.module.base;

import java.io.Serializable;

/**
 * What the server asks the SDK to show after a login. The flags are 1 for yes.
 */
public class Action implements Serializable {
	private static final long serialVersionUID = -3163419818656178523L;

	/**
	 * Any value other than 1, including an unset 0, means the screen is not shown.
	 */
	private int upgrade;
	private int bulletin;
	private int bind;
	/**
	 * Text for the requested screen, returned by getActionTitle and getActionContent.
	 */
	private String title;
	private String content;

	/**
	 * 游客账号升级
	 */
	public boolean showUpgrade() {
		return upgrade == 1;
	}

	/**
	 * 公告
	 */
	public boolean showBulletin() {
		return bulletin == 1;
	}

	/**
	 * 绑定手机
	 */
	public boolean showBind() {
		return bind == 1;
	}

	public String getActionTitle() {
		return title;
	}

	public String getActionContent() {
		return content;
	}
}
