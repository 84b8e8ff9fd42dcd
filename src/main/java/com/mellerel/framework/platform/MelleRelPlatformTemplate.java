/*
 * Supplies a do-nothing default for every platform hook: application and activity lifecycle
 * forwarding, login, logout and payment entry points, feature queries, and notices about the
 * game's progress. A subclass overrides only what its platform supports, and everything else stays
 * a no-op. The class keeps no state, so it adds no rule about the order of calls or how many times
 * each is made.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;

/**
 * What a platform plugin implements; the framework calls it for the game. Every method does
 * nothing here, so the framework can stand in an empty platform when no plugin could be loaded.
 */
public abstract class MelleRelPlatformTemplate {
	public void attachBaseContext(Context base) {
	}

	public void applicationOnCreate(Context context) {
	}

	public void init(Activity activity) {
	}

	public void setActivity(Activity activity) {
	}

	public void checkVersion() {
	}

	/**
	 * Every has* query answers false by default, so a subclass must override both the query and
	 * the matching action to offer a feature.
	 */
	public boolean hasFastLogin() {
		return false;
	}

	public void login(GameData gameData) {
	}

	public void loginMode2(GameData gameData) {
	}

	public void fastLogin(GameData gameData) {
	}

	public void fastLoginMode2(GameData gameData) {
	}

	/**
	 * The default logout type is 0. A subclass returns its own value when its platform logs out in
	 * another way.
	 */
	public int getLogoutType() {
		return 0;
	}

	public void logout(GameData gameData) {
	}

	/**
	 * Ten arguments pass unchanged to the override, including amount, product fields, pointRate,
	 * customData and channelId. This default ignores all of them and reports no result.
	 */
	public void pay(int amount, String productId, String productName, String productDesc, String pointRate,
			String pointName, String orderTitle, String customData, int channelId, GameData gameData) {
	}

	public boolean hasForum() {
		return false;
	}

	public void openForum(GameData gameData) {
	}

	public boolean hasPlatformCenter() {
		return false;
	}

	public void enterPlatformCenter(GameData gameData) {
	}

	public boolean hasCustomerService() {
		return false;
	}

	public void enterCustomerService(GameData gameData) {
	}

	public boolean hasFloatWindow() {
		return false;
	}

	public void openFloatWindow(int x, int y, GameData gameData) {
	}

	public void closeFloatWindow() {
	}

	public void exit(GameData gameData) {
	}

	/**
	 * The return type is the boxed Boolean, and this default autoboxes false. An override could
	 * also return null, so a caller that unboxes it must allow for that.
	 */
	public Boolean isGuest() {
		return false;
	}

	public void upGradeGuest() {
	}

	/**
	 * This is a generic hook for calls named by string. Names and parameters are whatever the
	 * subclass chooses to recognise, and this default drops every call.
	 */
	public void callOtherFunction(String functionName, String functionParam) {
	}

	public void onCreatRole(GameData gameData) {
	}

	public void onEnterGame(GameData gameData) {
	}

	public void onLevelUp(GameData gameData) {
	}

	public void onOpenMainPage(GameData gameData) {
	}

	public void onExitGame(GameData gameData) {
	}

	public void onStartGame(GameData gameData) {
	}

	public void onPauseGame(GameData gameData) {
	}

	public void onResumeGame(GameData gameData) {
	}

	public void onStopGame(GameData gameData) {
	}

	public void onRestartGame() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onEnterLoginView() {
	}

	public void onGameInitEnd() {
	}

	public void onGameCheckVersionBegin() {
	}

	public void onGameCheckVersionEnd(boolean success) {
	}
}
