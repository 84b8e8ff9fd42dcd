/*
 * Response model for a configuration request. The JSON "data" array is read into a list of
 * InitConfig entries. The class is annotated as the "config" table with an integer id key for the
 * framework's database mapping.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.json.annotation.JSONField;

import java.util.List;

@Table(name = "config")
public class ConfigResponse extends BaseResponse {
	private static final long serialVersionUID = 2588959691355355419L;

	/**
	 * String constants holding key names; none of them is read inside this class.
	 */
	public static final String SUPPORT = "supportUrl";
	public static final String BBS = "forumStatus";
	public static final String ACCOUNT_PROTECT = "protectStatus";
	public static final String LOGIN = "loginStatus";
	public static final String BIND_MOBILE = "registerBindMobile";
	public static final String REGISTER = "contractUrl";
	public static final String CHARGE = "gameChargeUrl";
	public static final String REGISTER_TYPE = "perferLoginType";

	@Id
	private int id;

	@JSONField(name = "data")
	private List<InitConfig> config;// 参数

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<InitConfig> getConfig() {
		return config;
	}

	public void setConfig(List<InitConfig> config) {
		this.config = config;
	}
}
