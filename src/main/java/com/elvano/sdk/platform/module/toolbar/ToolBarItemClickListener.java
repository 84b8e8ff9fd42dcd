/*
 * Handles taps on the floating toolbar's item list by first hiding the list view, then choosing an
 * action from the InitConfig at the tapped position. With no signed-in account, any tap starts
 * login instead. Otherwise the item leads to logout, account protection (guest upgrade or a
 * binding check), the forum, or a web page. Service pages get session and device query parameters
 * from getParams appended before the page is loaded.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.common.oauth.bbs.BBSManager;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeManager;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.bind.BindManager;

import java.util.List;

public class ToolBarItemClickListener implements OnItemClickListener{
	private Context mContext;
	/**
	 * Indexed the same as the adapter, because the tapped position is used directly as the list
	 * index.
	 */
	private List<InitConfig> mConfigs;
	/**
	 * Hidden on every tap before any branch runs, so the list closes even when login is started.
	 */
	private View mView;
	public ToolBarItemClickListener(Context context, List<InitConfig> configs, View view) {
		this.mContext = context;
		this.mConfigs = configs;
		this.mView = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mView.setVisibility(View.GONE);
		SdkConfig sdkConfig = SdkConfig.getInstance();
		Account account = sdkConfig.getAccount();
		// Without an account the tapped item is ignored, and login runs with a null callback.
		if (account == null) {
			SdkManager.getInstance().login(mContext,null);
		}else {
			InitConfig config=  mConfigs.get(position);
			// The checks run in order, so a config that matches several flags takes the first
			// matching branch.
			if (config.isLoginItem()) {
				UiManager.getInstance().logout(mContext);
			}else if (config.isAccountProtect()) {
				if (account.isGuest()) {
					GuestUpgradeManager.getInstance().guestUpgrade(mContext);
				}else {
					BindManager.getInstance().checkAccount(mContext,account);
				}
			}else if (config.isForumItem()) {
				BBSManager.openForum(mContext);
			}else{
				String url = config.getValue();	
				if (config.isServiceItem()) {
					// Chooses the joiner from the URL: a URL with no query gets "?" and one that
					// already has a query gets "&", so the added parameters stay a valid query.
					String params = getParams(url.contains("?")?"&":"?");
					url+=params;
					//logger
					LogCollector.save(LogInfo.internalNormal("YZSDK_OpenService"));
				}
				UiManager.getInstance().loadWeb(mContext, url, true);
			}
		}
	}
	
	private String getParams(String flag) {
		RequestParams params = new RequestParams();
		GameConfig config = SdkManager.getInstance().getConfig();
		// Sends the stored counter plus one, so with 4 stored, 5 is sent and the pre-increment at
		// the end saves 6.
		int sequence = PreferenceTools.getInt(mContext, "sequence")+1;
		params.addBodyParameter("sequence", String.valueOf(sequence));
		params.addBodyParameter("app_id",config.getAppId());
		params.addBodyParameter("sessionId", PreferenceTools.getString(mContext, "sessionId"));
		// Computed with the stored session key while params holds only sequence, app_id and
		// sessionId; the fields after it are added once the signature exists.
		String ticket = Tools.getSign(params, PreferenceTools.getString(mContext, "sessionKey"));
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("os", Tools.getAndroidVerion());
		params.addBodyParameter("device_name", Tools.getDeviceName());
		String serverName = config.getServerName();
		// Server and role names are optional and are left out when null or empty.
		if (!TextUtils.isEmpty(serverName)) {
			params.addBodyParameter("server_name", serverName);
		}
		String roleName = config.getRoleName();
		if (!TextUtils.isEmpty(roleName)) {
			params.addBodyParameter("role_name", roleName);
		}
		PreferenceTools.saveInt(mContext, "sequence", ++sequence);
		return params.toString(flag);
	}
}
