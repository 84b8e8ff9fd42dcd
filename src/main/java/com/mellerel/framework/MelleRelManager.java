/*
 * Keeps one remembered GameData and forwards each game call to whatever plugin
 * MelleRelPlatformManager holds at that moment, adding stat events for the login, pay and role
 * steps. init must run first: before it, the manager's empty template receives every call,
 * including attachBaseContext and applicationOnCreate. If init fails, the empty template stays in
 * place only when the plugin class itself could not be loaded. If the plugin's own init throws,
 * the loaded plugin stays and later calls still reach it.
 */
package com.mellerel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;
import com.mellerel.framework.util.MelleRelStatLog.StatType;

/**
 * The game's entry point. init reads the config assets, loads the plugin named by the platform
 * config's login_sdk (an Intent extra "login_sdk" on the game's Activity wins) and starts it; the
 * other calls go to that plugin. Results come back through CallBackListenerManager. A null
 * GameData is replaced by the last one the game passed.
 */
public class MelleRelManager {
	private static final String TAG = "MelleRelManager";
	private static MelleRelManager instance = null;
	/**
	 * Starts as an empty GameData so data(null) never returns null; stat() then logs empty fields,
	 * e.g. "||" with an empty account id.
	 */
	private GameData lastGameData = new GameData();

	public static synchronized MelleRelManager getInstance() {
		if (instance == null) {
			instance = new MelleRelManager();
		}
		return instance;
	}

	public String getPlatformConfig(String key, String defaultValue) {
		return PlatformConfig.getInstance().getData(key, defaultValue);
	}

	public void init(Activity activity) {
		// Both config assets must load before the lookups below: login_sdk comes from
		// PlatformConfig, and LoginSdk resolves its sdk id through SdkConfig.
		PlatformConfig.getInstance().load(activity);
		SdkConfig.getInstance().load(activity);
		// An extra that is present wins even when empty; only a missing extra or a missing Intent
		// falls back to the config. With neither, jarName is "" and Class.forName fails, which the
		// catch turns into -10300.
		String jarName = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(MelleRelPublicVariables.LOGIN_SDK_NAME);
		if (jarName == null) {
			jarName = getPlatformConfig(MelleRelPublicVariables.LOGIN_SDK_NAME, "");
		}
		LoginSdk.getInstance().setJarName(jarName);
		// Runs before the first log call below, so that call already follows the stat_url change.
		MelleRelStatLog.changeUrl(getPlatformConfig("stat_url", ""));
		MelleRelStatLog.log(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_OPEN_GAME, activity.getPackageName(), Build.MODEL);
		MelleRelLog.d(TAG, "init " + jarName);
		// Catches class-loading failures (missing class, no public static getInstance, wrong type)
		// and anything the plugin's init throws; each is reported to the game as init result
		// -10300 on the main thread.
		try {
			MelleRelPlatformManager.getInstance().loadPlatform(jarName, activity);
			platform().init(activity);
		} catch (Exception e) {
			MelleRelLog.e(TAG, "platform init failed: " + e);
			MelleRelStatLog.log(StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_PLATFORM_INIT_FAILED, String.valueOf(e), Log.getStackTraceString(e));
			CallBackListenerManager.getInstance().callPlatformInitResult("platform init failed: " + e, -10300);
		}
	}

	/**
	 * Looked up on every call and never cached, so a reload by init is picked up at once.
	 */
	private MelleRelPlatformTemplate platform() {
		return MelleRelPlatformManager.getInstance().getPlatform();
	}

	/**
	 * A non-null argument replaces the remembered data; null returns the last one. Example:
	 * login(a) then logout(null) hands a to the plugin's logout.
	 */
	private GameData data(GameData gameData) {
		if (gameData != null) {
			lastGameData = gameData;
		}
		return lastGameData;
	}

	/**
	 * The message is roleName|serverName|roleLevel, e.g. "Ann|S1|12", with the account id as the
	 * next field; a null set on GameData prints as "null".
	 */
	private void stat(StatType type, String eventId, GameData gameData) {
		MelleRelStatLog.log(type, eventId, gameData.getRoleName() + "|" + gameData.getServerName() + "|" + gameData.getRoleLevel(), gameData.getAccountId());
	}

	public void attachBaseContext(Context base) {
		platform().attachBaseContext(base);
	}

	public void applicationOnCreate(Context context) {
		platform().applicationOnCreate(context);
	}

	/**
	 * Stores the Activity in MelleRelPlatformManager and hands it to the plugin loaded at that
	 * time; a plugin loaded later by init does not get it through this call.
	 */
	public void setActivity(Activity activity) {
		MelleRelPlatformManager.getInstance().setActivity(activity);
	}

	public void checkVersion() {
		platform().checkVersion();
	}

	public boolean hasFastLogin() {
		return platform().hasFastLogin();
	}

	public void login(GameData gameData) {
		stat(StatType.CUSTOM, MelleRelPublicVariables.STAT_EVENT_LOGIN_BEGIN, data(gameData));
		try {
			// data(gameData) runs twice in this method but returns the same object both times,
			// because the first call already stored any non-null argument.
			platform().login(data(gameData));
		} catch (RuntimeException e) {
			MelleRelStatLog.log(StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_LOGIN_FAILED, String.valueOf(e), Log.getStackTraceString(e));
			throw e;
		}
	}

	public void loginMode2(GameData gameData) {
		stat(StatType.CUSTOM, MelleRelPublicVariables.STAT_EVENT_LOGIN_MODE2_BEGIN, data(gameData));
		try {
			platform().loginMode2(data(gameData));
		} catch (RuntimeException e) {
			MelleRelStatLog.log(StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_LOGIN_MODE2_FAILED, String.valueOf(e), Log.getStackTraceString(e));
			throw e;
		}
	}

	/**
	 * The fast login paths log no stat, unlike login and loginMode2.
	 */
	public void fastLogin(GameData gameData) {
		platform().fastLogin(data(gameData));
	}

	public void fastLoginMode2(GameData gameData) {
		platform().fastLoginMode2(data(gameData));
	}

	public int getLogoutType() {
		return platform().getLogoutType();
	}

	public void logout(GameData gameData) {
		platform().logout(data(gameData));
	}

	public void pay(int amount, String productId, String productName, String productDesc, String pointRate,
			String pointName, String orderTitle, String customData, int channelId, GameData gameData) {
		// OPEN_PAY is logged before the plugin starts paying, so it counts pay attempts, not
		// results; the result stat comes from CallBackListenerManager.callPayResult.
		stat(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_OPEN_PAY, data(gameData));
		platform().pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId, data(gameData));
	}

	public boolean hasForum() {
		return platform().hasForum();
	}

	public void openForum(GameData gameData) {
		platform().openForum(data(gameData));
	}

	public boolean hasPlatformCenter() {
		return platform().hasPlatformCenter();
	}

	public void enterPlatformCenter(GameData gameData) {
		platform().enterPlatformCenter(data(gameData));
	}

	public boolean hasCustomerService() {
		return platform().hasCustomerService();
	}

	public void enterCustomerService(GameData gameData) {
		platform().enterCustomerService(data(gameData));
	}

	public boolean hasFloatWindow() {
		return platform().hasFloatWindow();
	}

	public void openFloatWindow(int x, int y, GameData gameData) {
		platform().openFloatWindow(x, y, data(gameData));
	}

	public void closeFloatWindow() {
		platform().closeFloatWindow();
	}

	public void exit(GameData gameData) {
		platform().exit(data(gameData));
	}

	public Boolean isGuest() {
		return platform().isGuest();
	}

	public void upGradeGuest() {
		platform().upGradeGuest();
	}

	public void callOtherFunction(String functionName, String functionParam) {
		platform().callOtherFunction(functionName, functionParam);
	}

	public void onCreatRole(GameData gameData) {
		stat(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_CREATE_ROLE, data(gameData));
		platform().onCreatRole(data(gameData));
	}

	public void onEnterGame(GameData gameData) {
		stat(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_ENTER_GAME, data(gameData));
		platform().onEnterGame(data(gameData));
	}

	public void onLevelUp(GameData gameData) {
		stat(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_LEVEL_UP, data(gameData));
		platform().onLevelUp(data(gameData));
	}

	public void onOpenMainPage(GameData gameData) {
		stat(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_OPEN_MAINVIEW, data(gameData));
		platform().onOpenMainPage(data(gameData));
	}

	public void onExitGame(GameData gameData) {
		platform().onExitGame(data(gameData));
	}

	public void onStartGame(GameData gameData) {
		platform().onStartGame(data(gameData));
	}

	public void onPauseGame(GameData gameData) {
		platform().onPauseGame(data(gameData));
	}

	public void onResumeGame(GameData gameData) {
		platform().onResumeGame(data(gameData));
	}

	public void onStopGame(GameData gameData) {
		platform().onStopGame(data(gameData));
	}

	public void onRestartGame() {
		platform().onRestartGame();
	}

	public void onDestroy() {
		platform().onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
		platform().onActivityResult(requestCode, resultCode, data, data(gameData));
	}

	public void onNewIntent(Intent intent) {
		platform().onNewIntent(intent);
	}

	public void onSaveInstanceState(Bundle outState) {
		platform().onSaveInstanceState(outState);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		platform().onConfigurationChanged(newConfig);
	}

	public void onEnterLoginView() {
		MelleRelStatLog.log(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_OPEN_LOGIN, "", "");
		platform().onEnterLoginView();
	}

	public void onGameInitEnd() {
		MelleRelStatLog.log(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_GAME_INIT_END, "", "");
		platform().onGameInitEnd();
	}

	public void onGameCheckVersionBegin() {
		MelleRelStatLog.log(StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_GAME_CHECK_VERSION_BEGIN, "", "");
		platform().onGameCheckVersionBegin();
	}

	public void onGameCheckVersionEnd(boolean success) {
		// The success flag picks which of the two check-version stat events is logged.
		MelleRelStatLog.log(StatType.EVENT, success ? MelleRelPublicVariables.STAT_EVENT_GAME_CHECK_VERSION_END_SUCCESS
				: MelleRelPublicVariables.STAT_EVENT_GAME_CHECK_VERSION_END_FAILED, "", "");
		platform().onGameCheckVersionEnd(success);
	}
}
