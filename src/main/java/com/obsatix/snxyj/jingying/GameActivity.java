/*
 * Builds a column of buttons that each call one MelleRelManager method, and registers itself as
 * the framework's single callback listener before starting init. Every callback is written to
 * results and stdout as pipe-separated fields. Some callbacks also answer back: the version-check
 * result triggers the game's loading notices, a successful login enters the game, and certain exit
 * codes finish the activity. Activity lifecycle events are forwarded to the SDK after each super
 * call.
 */
package com.obsatix.snxyj.jingying;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mellerel.framework.CallBackListener;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's stand-in: starts the channel framework, offers the platform's calls as buttons (tagged
 * with their labels) and prints each result it receives, which it also keeps in results as
 * "name|code|...". After the version check it reports its own loading done, after a login it enters
 * the game; an exit answer of 103 or 105 closes it.
 */
public class GameActivity extends Activity implements CallBackListener {
	/**
	 * Each label's index is the case number in press. Indexes 13 and 14 have no case, so they
	 * reach the default branch and call callOtherFunction with the label itself as the function
	 * name.
	 */
	private static final String[] BUTTONS = { "登录", "登录模式2", "游客登录", "游客登录模式2", "支付", "注销", "退出", "论坛",
			"打开悬浮窗", "关闭悬浮窗", "升级游客", "创建角色", "升级", "isBind", "bind" };
	/**
	 * This list is public so that a caller can read every callback line, in the order received.
	 */
	public final List<String> results = new ArrayList<String>();
	/**
	 * One GameData instance is shared by every call. Level-ups and login change it in place, so
	 * later calls carry the updated role level, account and login data.
	 */
	private final GameData gameData = new GameData();
	private final MelleRelManager sdk = MelleRelManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The role fields are filled before any button exists, so the first call already carries a
		// full server and role.
		gameData.setServerId("1");
		gameData.setServerName("一区");
		gameData.setRoleId("10001");
		gameData.setRoleName("勇者");
		gameData.setRoleLevel("1");
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < BUTTONS.length; i++) {
			final int which = i;
			Button button = new Button(this);
			button.setText(BUTTONS[i]);
			button.setTag(BUTTONS[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					press(which);
				}
			});
			layout.addView(button);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		setContentView(scroll);
		// The listener is registered before init, so the init and version-check callbacks find a
		// listener.
		CallBackListenerManager.getInstance().setCallBackListener(this);
		sdk.init(this);
	}

	private void press(int which) {
		switch (which) {
		case 0: sdk.login(gameData); break;
		case 1: sdk.loginMode2(gameData); break;
		case 2: sdk.fastLogin(gameData); break;
		case 3: sdk.fastLoginMode2(gameData); break;
		// 600 is the amount, followed by product id, name and description, a point rate of "10",
		// the point name, the order title, customData "role10001" and channel 1.
		case 4: sdk.pay(600, "gem60", "60钻石", "60颗钻石", "10", "钻石", "购买60钻石", "role10001", 1, gameData); break;
		case 5: sdk.logout(gameData); break;
		case 6: sdk.exit(gameData); break;
		case 7: sdk.openForum(gameData); break;
		case 8: sdk.openFloatWindow(0, 200, gameData); break;
		case 9: sdk.closeFloatWindow(); break;
		case 10: sdk.upGradeGuest(); break;
		case 11: sdk.onCreatRole(gameData); break;
		case 12:
			// The stored level is parsed, incremented and written back, so "1" becomes "2". A
			// non-numeric level throws NumberFormatException here.
			gameData.setRoleLevel(String.valueOf(Integer.parseInt(gameData.getRoleLevel()) + 1));
			sdk.onLevelUp(gameData);
			break;
		default: sdk.callOtherFunction(BUTTONS[which], ""); break;
		}
	}

	/**
	 * Every callback passes through here, so the results list and the console always show the same
	 * lines.
	 */
	private void received(String result) {
		results.add(result);
		System.out.println("[game] " + result);
	}

	public void onPlatformInitResult(String msg, int code) {
		received("init|" + code + "|" + msg);
	}

	public void onCheckVersionResult(String msg, int code, int status) {
		received("checkVersion|" + code + "|" + status + "|" + msg);
		// The game's own update check and loading follow, then its login screen.
		sdk.onGameCheckVersionBegin();
		// Only code 1 is treated as a successful check. These four notices go out in this order on
		// every version-check result.
		sdk.onGameCheckVersionEnd(code == 1);
		sdk.onGameInitEnd();
		sdk.onEnterLoginView();
	}

	public void onLoginResult(String result, int code) {
		received("login|" + code + "|" + result);
		// Any code other than 1 is only recorded and leaves gameData unchanged.
		if (code == 1) {
			// A verified login (mode 2) carries the game-side user id; otherwise the token stands for the account.
			gameData.setAccountId(userId(result));
			gameData.setLoginData(result);
			sdk.onEnterGame(gameData);
			sdk.onOpenMainPage(gameData);
		}
	}

	private static String userId(String result) {
		try {
			// If the JSON parse fails or there is no "user_id" key, the result falls back to the
			// whole raw result string, so the account id is never null when result is not null.
			return new JSONObject(result).getString("user_id");
		} catch (Exception e) {
			return result;
		}
	}

	public void onLogoutResult(String msg, int code, int type) {
		received("logout|" + code + "|" + type + "|" + msg);
	}

	public void onPayResult(String msg, int code) {
		received("pay|" + code + "|" + msg);
	}

	public void onGetOrderIdSuccess(String msg, int code, String orderId) {
		received("orderId|" + code + "|" + orderId + "|" + msg);
	}

	public void onExitGameResult(String msg, int exitCode) {
		received("exit|" + exitCode + "|" + msg);
		// Any other exit code leaves the activity open, so the game keeps running.
		if (exitCode == MelleRelPublicVariables.HAS_EXIT_PAGE_AND_PRESS_EXIT || exitCode == MelleRelPublicVariables.NOT_HAS_EXIT_PAGE) {
			finish();
		}
	}

	public void onOtherFunctionResult(String functionName, String result, int code) {
		received("otherFunction|" + code + "|" + functionName + "|" + result);
	}

	public void onUpGradeGuestResult(String msg, int code) {
		received("upGradeGuest|" + code + "|" + msg);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle callback runs super first, then tells the SDK, passing the shared
		// gameData where the SDK method takes one.
		sdk.onStartGame(gameData);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestartGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResumeGame(gameData);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPauseGame(gameData);
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStopGame(gameData);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data, gameData);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		sdk.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		sdk.onConfigurationChanged(newConfig);
	}
}
