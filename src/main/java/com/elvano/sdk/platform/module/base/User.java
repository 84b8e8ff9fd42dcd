/*
 * Mutable pair of credentials, with constructors for empty, username-only and full values.
 */
package com.elvano.sdk.platform.module.base;

/**
 * Username and password of an account; also the JSON data of a register answer.
 */
public class User {
	private String username;
	private String password;

	public User() {
	}

	/**
	 * The password stays null; used where only the name is known.
	 */
	public User(String username) {
		this.username = username;
	}

	public User(String username, String password) {
		this.username = username;
		this.password = password;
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
}
