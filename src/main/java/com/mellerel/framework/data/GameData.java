/*
 * Plain holder of seven player strings; MelleRelManager remembers the last instance passed to it
 * and reads role name, server name, role level and account id from it for stats.
 */
package com.mellerel.framework.data;

/**
 * What the game knows about the player, handed to the plugin with each call.
 */
public class GameData {
	/**
	 * Every field starts as "", so stats and plugins see empty text rather than null until the
	 * game sets a value; the setters store null unchanged.
	 */
	private String accountId = "";
	private String serverId = "";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private String roleLevel = "";
	private String loginData = "";

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getLoginData() {
		return loginData;
	}

	public void setLoginData(String loginData) {
		this.loginData = loginData;
	}
}
