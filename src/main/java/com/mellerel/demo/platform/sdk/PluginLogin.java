/*
 * Shows a dialog with a name field and a masked password field, and reports the outcome once
 * through the callback passed to showLoginView. A successful login stores the trimmed name, the
 * password and the platform config's game_id in the public statics. These stay set until the next
 * successful login overwrites them; an empty field or a cancel leaves them as they were.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.util.MelleRelLog;

/**
 * The demo platform's login view: a dialog asking for user name and password. Logging in sets
 * sUserName, sPassword and sGameId, then reports 0; an empty field reports -2, cancelling -1.
 * Debug mode fills in a test account.
 */
public class PluginLogin {
	private static final String TAG = "PluginLogin";
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static PluginLogin instance = null;
	public static String sUserName = "";
	public static String sPassword = "";
	public static String sGameId = "";

	public static PluginLogin getInstance() {
		if (instance == null) {
			instance = new PluginLogin();
		}
		return instance;
	}

	/**
	 * Every button closes the dialog, so after a -2 the caller must call this again to let the
	 * player retry.
	 */
	public void showLoginView(Activity activity, boolean debugMode, final IPlugLoginCallBack cb) {
		MelleRelLog.d(TAG, "showLoginView debugMode=" + debugMode);
		final EditText userName = new EditText(activity);
		userName.setHint("用户名");
		final EditText password = new EditText(activity);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (debugMode) {
			userName.setText("test");
			password.setText("123456");
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(userName);
		layout.addView(password);

		new AlertDialog.Builder(activity).setTitle("模拟登录").setView(layout)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only the name is trimmed: "  bob " becomes "bob", while a password made
						// only of spaces is kept and counts as non-empty.
						String name = userName.getText().toString().trim();
						String pwd = password.getText().toString();
						if (name.length() == 0 || pwd.length() == 0) {
							cb.onFinish(-2, "用户名或密码为空");
							return;
						}
						sUserName = name;
						sPassword = pwd;
						sGameId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.GAME_ID, "");
						cb.onFinish(0, "登录成功");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						cb.onFinish(-1, "取消登录");
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Back press or an outside tap cancels the dialog; the Cancel button only
					// dismisses it, which does not run this listener, so either way -1 is reported
					// once.
					public void onCancel(DialogInterface dialog) {
						cb.onFinish(-1, "取消登录");
					}
				}).show();
	}
}
