/*
 * Database row for a remembered login; the annotations map the class to the account table and mark
 * id as its key.
 */
package com.elvano.sdk.platform.module.base;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;

import java.io.Serializable;

/**
 * An account that has logged in on this device, stored with DbUtils. The field names are the
 * column names the queries use: username, password, uuid, login_time, is_guest.
 */
@Table(name = "account")
public class Account implements Serializable {
	private static final long serialVersionUID = 6431865423581345431L;

	@Id
	private int id;
	private String username;
	private String password;
	private String uuid;
	/**
	 * It has no getter, and its setter is named setLoginTime, so queries have to use the column
	 * name login_time.
	 */
	private long login_time;
	/**
	 * Read through isGuest and written through setGuest; the column keeps the underscore name.
	 */
	private boolean is_guest;

	/**
	 * Kept so instances can be created without arguments, as object mappers require.
	 */
	public Account() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setLoginTime(long loginTime) {
		this.login_time = loginTime;
	}

	public boolean isGuest() {
		return is_guest;
	}

	public void setGuest(boolean isGuest) {
		this.is_guest = isGuest;
	}
}
