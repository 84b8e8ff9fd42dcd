/*
 * Acts as the platform adapter behind MelleRelPlatformTemplate. Each lifecycle, account, payment
 * and UI hook first logs a statistics event, then either shows a Toast or opens an AlertDialog
 * whose chosen item is forwarded as a result through CallBackListenerManager. init stores the
 * Activity, reads the game id, points MelleRelStatLog at statUrl, and after a successful init
 * dialog sets isInited and moves on to checkVersion. Both login entry points go through
 * localLogin, which refuses until isInited is true and on success builds a token and sets isLogin.
 * checkGameData validates GameData only while isLogin is true, and pay asks MelleRelComImpl for an
 * order id before showing PlugPay's view for that order.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformTemplate;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

public class PluginImpl extends MelleRelPlatformTemplate {

	/**
	 * Lazily created single instance handed out by getInstance; it is created on the first call
	 * and the same object is returned afterwards.
	 */
	private static PluginImpl instance = null;
	/**
	 * Static Activity used by every dialog and Toast in this class. Only init and setActivity
	 * assign it, so every other hook depends on one of them having run first.
	 */
	private static Activity activity = null;
	/**
	 * Set true by a successful localLogin and set false only by choosing the logout dialog's item.
	 * While it is false, checkGameData performs no checks at all.
	 */
	private static boolean isLogin = false;// 用于记录是否登陆
	/**
	 * Log tag for every MelleRelLog call, taken from the simple class name.
	 */
	private static String TAG = PluginImpl.class.getSimpleName();
	/**
	 * Filled from PlatformConfig.getInstance() inside initSdk; it stays null until the init dialog
	 * has been built.
	 */
	private PlatformConfig platformConfig = null;
	/**
	 * Filled from MelleRelManager.getInstance() inside initSdk, at the same moment as
	 * platformConfig.
	 */
	private MelleRelManager oneSdkManager = null;
	/**
	 * Every statistics event this class logs uses the CUSTOM type.
	 */
	private MelleRelStatLog.StatType logType = MelleRelStatLog.StatType.CUSTOM;

	/**
	 * Turns true only when the init dialog's success item is chosen, and false on failure or
	 * cancel. localLogin reads it to refuse any login before a successful init.
	 */
	private boolean isInited = false;
	/**
	 * Records which login entry point ran last: login writes 1 and loginMode2 writes 2.
	 */
	private int mLoginMode = 1;
	private boolean debugMode = false;
	
	/**
	 * Game id read in init with an empty default. Every statistics description starts with it, so
	 * events logged before init begin with an empty field.
	 */
	private String gameId = "";
	/**
	 * Endpoint handed to MelleRelStatLog.changeUrl at the start of init, before the first event is
	 * logged.
	 */
	private String statUrl = "http://stat.example/Home/MuBao/insertinfo";

	/**
	 * Returns the shared instance, creating it on first use. Later calls reuse it, so fields such
	 * as isInited and isLogin carry over between calls made through it.
	 */
	public static PluginImpl getInstance() {
		if (instance == null) {
			instance = new PluginImpl();
		}
		return instance;
	}

	/**
	 * Context hook that only writes a log line; no state is set here.
	 */
	@Override
	public void attachBaseContext(final Context base) {
		MelleRelLog.e(TAG, "attachBaseContext: 调用到了");
	}

	/**
	 * Application start hook that only writes a log line; no state is set here.
	 */
	@Override
	public void applicationOnCreate(final Context context) {
		MelleRelLog.e(TAG, "applicationOnCreate: 调用到了");
	}

	/**
	 * 初始化sdk
	 */
	@Override
	public void init(Activity act) {
		// The Activity must be stored before anything else, because the dialogs built in initSdk
		// and checkVersion read the static field.
		MelleRelLog.d(TAG, "init start");
		activity = act;
		MelleRelLog.d(TAG, "init call initSdk");
		// GAME_ID falls back to an empty string, and that value becomes the first field of every
		// description this class logs later.
		gameId = MelleRelManager.getInstance().getPlatformConfig(MelleRelPublicVariables.GAME_ID, "");
		// 设置日志输出流地址
		MelleRelStatLog.changeUrl(statUrl);
		// 上报初次使用
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		// Descriptions have the form gameId|server|level. Hooks without GameData leave the last
		// two fields empty, so a game id of 42 gives "42||".
		String statDetail ="";
		String statEventId = "mubao_init";
		// The init event is logged only after changeUrl has received statUrl.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		// initSdk builds and shows an AlertDialog, so it is posted to the UI thread. init itself
		// returns before the user has picked any result.
		activity.runOnUiThread(new Runnable() {

			public void run() {
				initSdk(new localInitCallBack() {

					public void onFinished(final boolean initSuccess) {

						// The result handling goes through runOnUiThread. When onFinished comes
						// from a dialog listener, which is already on the UI thread,
						// Activity.runOnUiThread runs it at once.
						activity.runOnUiThread(new Runnable() {

							public void run() {
								/** 初始化sdk成功的时候 调用此接口，并传入相关信息 **/
								if (initSuccess) {
									MelleRelLog.d(TAG, "init success");
									// isInited is set before the callback, so a login started from
									// the game's init-result handler already passes the check in
									// localLogin.
									isInited = true;
									CallBackListenerManager.getInstance()
											.callPlatformInitResult("初始化成功", 1);
									// Only a successful init continues to checkVersion and its
									// dialog; a failed init stops after the callback below.
									checkVersion();
								} else {
									MelleRelLog.d(TAG, "init failed");
									// Explicitly reset, so an init repeated after an earlier
									// success and then failing blocks logins again.
									isInited = false;
									/** 初始化sdk失败的时候 调用此接口，并传入相关信息 **/
									CallBackListenerManager.getInstance().callPlatformInitResult("初始化失败",
											-10300);
								}
								// Runs after either branch, once the result has been reported.
								MelleRelLog.d(TAG, "init end");
							}
						});
					}
				});
			}
		});
	}

	/**
	 * 初始化接口，演示返回的两种情况
	 */
	private void initSdk(final localInitCallBack initCallBack) {
		MelleRelLog.d(TAG, "initSdk start");
		// Both framework singletons are stored in fields before the dialog opens; this method runs
		// on the UI thread because init posts it there.
		oneSdkManager = MelleRelManager.getInstance();
		platformConfig = PlatformConfig.getInstance();

		/** 模拟sdk初始化自定义结果 **/
		final String[] items = { "成功", "失败" };

		// Item 0 reports success and item 1 reports failure. Back or an outside tap goes to the
		// cancel listener, which also reports failure, so every way of closing the dialog reaches
		// onFinished.
		new AlertDialog.Builder(activity).setTitle("选择返回初始化成功还是失败")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (item) {
						case 0:
							initCallBack.onFinished(true);
							break;
						case 1:
							initCallBack.onFinished(false);
							break;
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						initCallBack.onFinished(false);
					}
				}).show();
		// Logged right after show(), which does not wait for the user; the choice arrives later
		// through the listeners.
		MelleRelLog.d(TAG, "initSdk call sdk init");
	}

	/**
	 * Single-method callback through which initSdk reports whether the chosen init result was
	 * success.
	 */
	private interface localInitCallBack {
		void onFinished(boolean initSuccess);
	}

	/**
	 * 检查版本接口
	 */
	@Override
	public void checkVersion() {
		// Called automatically after a successful init, and also reachable directly through the
		// template.
		MelleRelLog.d(TAG, "checkVersion start");

		// The three items map in order to CHECK_WITH_NEW_VERSION, CHECK_WITHOUT_NEW_VERSION and
		// CHECK_WITHOUT_CHECK_VERSION, each with code 1. Cancelling reports -10310 with a version
		// flag of 0.
		String[] items = { "有更新", "没有更新", "没有更新接口" };
		new AlertDialog.Builder(activity).setTitle("选择调用更新接口的返回值").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					CallBackListenerManager.getInstance().callCheckVersionResult("有更新",
							1,
							MelleRelPublicVariables.CHECK_WITH_NEW_VERSION);
					break;
				case 1:
					CallBackListenerManager.getInstance().callCheckVersionResult("没有更新",
							1,
							MelleRelPublicVariables.CHECK_WITHOUT_NEW_VERSION);
					break;
				case 2:
					CallBackListenerManager.getInstance().callCheckVersionResult("没有更新接口",
							1,
							MelleRelPublicVariables.CHECK_WITHOUT_CHECK_VERSION);
					break;
				}
			}

		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				CallBackListenerManager.getInstance().callCheckVersionResult("调用更新接口失败",
						-10310,
						0);
			}
		}).show();
		// Logged as soon as the dialog is visible; the version result reaches the game later
		// through CallBackListenerManager.
		MelleRelLog.d(TAG, "checkVersion end");
	}

	/**
	 * 登陆
	 */
	@Override
	public void login(GameData gameData) {
		MelleRelLog.d(TAG, "login initSdk start");
		// Records mode 1. This path forwards localLogin's result and code unchanged, whereas
		// loginMode2 verifies the token first.
		mLoginMode = 1;
		// 上报登录
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_login";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		// On success the game receives the generated token itself with code 1. On failure it
		// receives the message with -10310 (init not done) or -10301 (login view failed).
		this.localLogin(new localLoginCallBack() {
			public void onFinished(String result, int code) {
				MelleRelLog.d(TAG, "login getToken ");
				MelleRelLog.d(TAG, "code=" +code);
				CallBackListenerManager.getInstance().callLoginResult(result, code);
				MelleRelLog.d(TAG, "login success and end");
			}
		});
	}

	/**
	 * 登陆的第二种返回方式的调用方法
	 */
	@Override
	public void loginMode2(GameData gameData) {
		// Records mode 2 before logging, so mLoginMode reflects this call even if the login later
		// fails.
		mLoginMode = 2;
		MelleRelLog.d(TAG, "loginMode2 start");
		// 上报登录
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_login";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		this.localLogin(new localLoginCallBack() {
			public void onFinished(String result, int code) {
				MelleRelLog.d(TAG, "loginMode2 getToken ");
				// Any failure code from localLogin goes straight to the game; only code 1, which
				// carries the token, moves on to verification.
				if (code != 1) {
					CallBackListenerManager.getInstance().callLoginResult(result, code);
				} else {
					MelleRelLog.d(TAG, "loginMode2 getToken success");
					// The token goes in as the second argument with an empty first argument. The
					// game then gets the verifier's ret and result in place of the raw token.
					MelleRelComImpl.loginVerify("",result,new IVerifyCallBack() {
						public void callBack(int ret, String result) {
							CallBackListenerManager.getInstance().callLoginResult(result, ret);
							MelleRelLog.d(TAG, "loginMode2 success and end");
						}
					});
				}
			}
		});
	}

	/**
	 * 本地测试用的登录，弹出登录窗口并生成token
	 */
	private void localLogin(localLoginCallBack loginCallBack) {
		// Shared by login and loginMode2; they differ only in what they do with the token this
		// method produces.
		MelleRelLog.d(TAG, "localLogin start");
		// Without a successful init, the login fails at once with -10310 and no login view is
		// shown.
		if (!isInited) {
			MelleRelLog.d(TAG, "localLogin init failed");
			if (loginCallBack != null) {
				loginCallBack.onFinished("登录检测到初始化未成功", -10310);
			}
		} else {
			/** 调用sdk弹出登录窗口，并自定义传入所需字段 **/
			MelleRelLog.d(TAG, "localLogin begin");
			// The debug flag comes from the LoginSdk key debugmode with default "false". Only the
			// exact string "true" enables it, so "TRUE" or "1" count as off.
			MelleRelLog.d(TAG, "debugmode=" +LoginSdk.getInstance().getData("debugmode", "false").equals("true"));
			// PluginLogin's view reports through IPlugLoginCallBack, where code 0 means success
			// and any other code means failure.
			PluginLogin.getInstance().showLoginView(activity,LoginSdk.getInstance().getData("debugmode", "false").equals("true"), new IPlugLoginCallBack(){
				@Override
				public void onFinish(int code, String msg) {
					if(code == 0){
						MelleRelLog.d(TAG,msg);
						
						// On code 0 the token is built from the static username, password and game
						// id held by PluginLogin. PluginBase assembles them into one parameter for
						// generateToken.
						String token = MelleRelComImpl.generateToken(PluginBase.assembleLoginPlatformParam(
								PluginLogin.sUserName, PluginLogin.sPassword, PluginLogin.sGameId));
						MelleRelLog.d(TAG,"login token generated");
						// isLogin is set before the callback, so GameData checks in later hooks
						// start applying from this point.
						isLogin = true;
						loginCallBack.onFinished(token, 1);
					}else{
						// Any non-zero code from the login view becomes -10301, carrying the
						// view's own message.
						loginCallBack.onFinished(msg, -10301);
					}
				}
			});
			
			MelleRelLog.d(TAG, "end");
		}
	}

	/**
	 * Callback that receives either a token with code 1 or an error message with a negative code.
	 */
	private interface localLoginCallBack {
		void onFinished(final String result, final int code);
	}

	/**
	 * 获得注销的类型
	 */
	@Override
	public int getLogoutType() {
		MelleRelLog.d(TAG, "getLogoutType 返回表示改logout会有弹框");
		// 上报获取登出类型
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_getLogoutType";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		// Returns LOGOUT_WITH_OPEN_LOGOUT_DIALOG on every call, consistent with logout opening its
		// own dialog.
		return MelleRelPublicVariables.LOGOUT_WITH_OPEN_LOGOUT_DIALOG;
	}

	/**
	 * 注销
	 */
	@Override
	public void logout(GameData gameData) {
		MelleRelLog.d(TAG, "logout start");
		// 上报注销
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_logout";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);		
		/** 这里只演示返回值的调用 **/

		final String[] items = { "注销成功" };
		// The single item means logout succeeded and reports code 1; cancelling reports -10302.
		// Both results pass LOGOUT_WITH_NOT_OPEN_LOGIN.
		new AlertDialog.Builder(activity).setTitle("选择调用注销接口的返回值").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// Clearing isLogin makes checkGameData accept any GameData again for later
					// hooks.
					isLogin = false;
					/** 注销接口的回调 **/
					CallBackListenerManager.getInstance().callLogoutResult("logout success",
							1, MelleRelPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGIN);
					break;
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				/** 注销接口的失败回调 **/
				CallBackListenerManager.getInstance().callLogoutResult("logout failed",
						-10302, MelleRelPublicVariables.LOGOUT_WITH_NOT_OPEN_LOGIN);
			}
		}).show();

		MelleRelLog.d(TAG, "logout end");

	}

	/**
	 * 客服
	 */
	@Override
	public void enterCustomerService(GameData gameData) {
		MelleRelLog.d(TAG, "enterCustomerService start");
		// 上报客服
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_enterCustomerService";
		String server_name = "";
		// A null server name or role level becomes an empty string so the description never
		// contains the text "null". For example, server S1 with a null level gives gameId|S1|.
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		// Same three-field layout used by init and the other hooks, with server and level filled
		// in here.
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_enterCustomerService";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// checkGameData returns an empty string when every field is valid or when nobody is logged
		// in. Otherwise the Toast shows the joined messages and the method returns without a
		// callback.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "enterCustomerService接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity, "客服接口调用成功", Toast.LENGTH_SHORT).show();

			MelleRelLog.d(TAG, "enterCustomerService end");
			return;

		}
	}

	@Override
	public void enterPlatformCenter(GameData gameData) {
		MelleRelLog.d(TAG, "enterPlatformCenter start");
		// 上报用户中心
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_enterPlatformCenter";
		String server_name = "";
		// Same null-to-empty handling as enterCustomerService, so the description layout stays
		// gameId|server|level.
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_enterPlatformCenter";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// A failed check only produces a Toast; the game receives no result callback from this
		// hook.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "enterPlatformCenter接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity, "用户中心接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "enterPlatformCenter end");
			return;
		}
	}

	/**
	 * 退出游戏
	 */
	@Override
	public void exit(GameData gameData) {
		MelleRelLog.d(TAG, "exit start");
		// 上报退出
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_exit";
		String server_name = "";
		// Null fields become empty strings for the description only; the GameData object itself is
		// left untouched.
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_exit";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// Invalid data stops exit before the dialog opens, so in that case the game receives no
		// exit result.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "exit接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		}

		/** 模拟sdk接口交互 **/
		final String[] items = { "有退出页，退出", "有退出页，不退出", "没退出页" };

		// The items map in order to HAS_EXIT_PAGE_AND_PRESS_EXIT, HAS_EXIT_PAGE_AND_PRESS_CANCLE
		// and NOT_HAS_EXIT_PAGE. Cancelling the dialog is reported the same way as pressing cancel
		// on an exit page.
		new AlertDialog.Builder(activity).setTitle("选择退出页接口的返回值").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					CallBackListenerManager.getInstance().callExitGameResult("该平台有退出页，退出",
							MelleRelPublicVariables.HAS_EXIT_PAGE_AND_PRESS_EXIT);
					break;
				case 1:
					CallBackListenerManager.getInstance().callExitGameResult("该平台有退出页，不退出",
							MelleRelPublicVariables.HAS_EXIT_PAGE_AND_PRESS_CANCLE);
					break;
				case 2:
					CallBackListenerManager.getInstance().callExitGameResult("该平台没有退出页",
							MelleRelPublicVariables.NOT_HAS_EXIT_PAGE);
					break;
				}
			}

		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				CallBackListenerManager.getInstance().callExitGameResult("取消退出",
						MelleRelPublicVariables.HAS_EXIT_PAGE_AND_PRESS_CANCLE);
			}
		}).show();

		MelleRelLog.d(TAG, "exit end");
	}

	/**
	 * Only logs, which matches hasFastLogin returning false.
	 */
	@Override
	public void fastLogin(GameData gameData) {
		// 本demo中没有快速登陆接口
		MelleRelLog.d(TAG, "fastLogin start");
		MelleRelLog.d(TAG, "fastLogin end");
	}

	/**
	 * Only logs, the same as fastLogin.
	 */
	@Override
	public void fastLoginMode2(GameData gameData) {
		// 本demo中没有快速登陆接口
		MelleRelLog.d(TAG, "fastLoginMode2 start");
		MelleRelLog.d(TAG, "fastLoginMode2 end");
	}

	/**
	 * Logs an event and returns true, matching enterCustomerService, which shows its Toast when
	 * the check passes.
	 */
	@Override
	public boolean hasCustomerService() {
		MelleRelLog.d(TAG, "hasCustomerService");
		// 上报能否调用客服
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_hasCustomerService";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		return true;
	}

	/**
	 * Returns false and, unlike the other has-methods, logs no statistics event.
	 */
	@Override
	public boolean hasFastLogin() {
		MelleRelLog.d(TAG, "hasFastLogin");
		return false;
	}

	/**
	 * Logs an event and returns true, matching openFloatWindow and closeFloatWindow.
	 */
	@Override
	public boolean hasFloatWindow() {
		MelleRelLog.d(TAG, "hasFloatWindow");
		// 上报是否有悬浮窗
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_hasFloatWindow";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		return true;
	}

	/**
	 * 打开悬浮窗接口
	 */
	@Override
	public void openFloatWindow(int x, int y, GameData gameData) {
		MelleRelLog.d(TAG, "openFloatWindow start");

		// 上报打开悬浮窗
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_openFloatWindow";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_openFloatWindow";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// Like the other validated hooks, invalid data here only produces a Toast and no callback
		// reaches the game.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "openFloatWindow接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity, "打开悬浮窗接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "openFloatWindow end");
			return;
		}
	}

	/**
	 * 关闭悬浮窗接口
	 */
	@Override
	public void closeFloatWindow() {
		MelleRelLog.d(TAG, "closeFloatWindow start");

		// 上报关闭悬浮窗
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_closeFloatWindow";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		// Reports success without any check, since this hook receives no GameData.
		Toast.makeText(activity, "关闭悬浮窗接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "closeFloatWindow end");
	}

	@Override
	public boolean hasForum() {
		// Logs an event and returns true, matching openForum.
		MelleRelLog.d(TAG, "hasForum");
		// 上报是否有论坛
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_hasForum";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		return true;
	}

	@Override
	public boolean hasPlatformCenter() {
		// Logs an event and returns true, matching enterPlatformCenter.
		MelleRelLog.d(TAG, "hasPlatformCenter");
		// 上报能否调用用户中心
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_hasPlatformCenter";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		return true;
	}

	/**
	 * 创建角色
	 */
	@Override
	public void onCreatRole(final GameData gameData) {
		MelleRelLog.d(TAG, "onCreatRole start");
		// 上报创建角色
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_creatRole";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_creatRole";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// Role creation is validated like the other GameData hooks; the result is shown only as a
		// Toast.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onCreatRole接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {

			/** 模拟游戏内提示创建角色成功 **/
			Toast.makeText(activity, "onCreatRole接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "onCreatRole end");
			return;
		}

	}

	/**
	 * 结束
	 */
	@Override
	public void onDestroy() {
		MelleRelLog.d(TAG, "onDestroy start");
		// 上报关闭
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onDestory";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		Toast.makeText(activity, "onDestroy接口调用成功", Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onDestroy end");
		// Sleeps 3000 ms after queueing the Toast before returning. An interrupt ends the wait
		// early and only prints the stack trace.
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入游戏
	 */
	@Override
	public void onEnterGame(GameData gameData) {
		MelleRelLog.d(TAG, "onEnterGame start");
		// 上报进入游戏
		String statDesc = new StringBuilder().append("").toString();
		String statDetail = "";
		String statEventId = "mubao_enterGame";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_enterGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		String checkResult = checkGameData(gameData);
		// An empty string from checkGameData means success; any text is appended to the failure
		// Toast.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onEnterGame接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			/** 模拟游戏内提示进入游戏成功 **/
			Toast.makeText(activity, "onEnterGame接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "onEnterGame end");
			return;
		}

	}

	/**
	 * 退出游戏
	 */
	@Override
	public void onExitGame(GameData gameData) {
		MelleRelLog.d(TAG, "onExitGame start");

		// 上报退出游戏
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_exitGame";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_exitGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		String checkResult = checkGameData(gameData);
		// Only the success path below waits; the failure path returns right after its Toast.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onExitGame接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			/** 模拟游戏内提示退出游戏成功 **/
			Toast.makeText(activity, "onExitGame接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "onExitGame end");
			try {
				// Waits 4000 ms before returning; an interrupt ends the wait early and only prints
				// the stack trace.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}

	}

	@Override
	public void onLevelUp(GameData gameData) {
		MelleRelLog.d(TAG, "onLevelUp start");
		// 上报升级
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_levelUp";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_levelUp";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		// Level-up is validated like the other GameData hooks, with no result callback in either
		// case.
		String checkResult = checkGameData(gameData);
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "onLevelUp接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			/** 模拟游戏内提示升级成功 **/
			Toast.makeText(activity, "onLevelUp接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "onLevelUp end");
			return;
		}

	}

	/**
	 * 暂停游戏
	 */
	@Override
	public void onPauseGame(GameData gameData) {
		// The pause, resume, stop, start and restart hooks only log their events and show a Toast;
		// none of them reads its GameData.
		MelleRelLog.d(TAG, "onPauseGame start");
		// 上报onPause
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onPauseGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示onPauseGame接口调用成功 **/
		Toast.makeText(activity, "onPauseGame接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onPauseGame end");
	}

	@Override
	public void onResumeGame(GameData gameData) {
		// Logs an event and shows a Toast, the same as onPauseGame.
		MelleRelLog.d(TAG, "onResumeGame start");
		// 上报onResume
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onResumeGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		Toast.makeText(activity, "onResumeGame接口调用成功", Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onResumeGame end");
	}

	/**
	 * onstop
	 */
	@Override
	public void onStopGame(GameData gameData) {
		// Logs an event and shows a Toast, the same as onPauseGame.
		MelleRelLog.d(TAG, "onStopGame start");
		// 上报onStop
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onStopGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示onStopGame接口调用成功 **/
		Toast.makeText(activity, "onStopGame接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onStopGame end");
	}

	/**
	 * onStartGame
	 */
	@Override
	public void onStartGame(GameData gameData) {
		// Logs an event and shows a Toast, the same as onPauseGame.
		MelleRelLog.d(TAG, "onStartGame start");

		// 上报onStart
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onStartGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示onStartGame接口调用成功 **/
		Toast.makeText(activity, "onStartGame接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onStartGame end");
	}

	/**
	 * onRestartGame
	 */
	@Override
	public void onRestartGame() {
		// Takes no GameData, so its description is always gameId followed by two empty fields.
		MelleRelLog.d(TAG, "onRestartGame start");
		// 上报onRestart
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onRestartGame";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示onRestartGame接口调用成功 **/
		Toast.makeText(activity, "onRestartGame接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onRestartGame end");
	}

	@Override
	public void openForum(GameData gameData) {
		MelleRelLog.d(TAG, "openForum start");
		// 上报 打开论坛
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_openForum";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_openForum";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// A failed check shows the forum failure Toast and stops; a passed check shows the success
		// Toast.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "论坛接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();
			return;
		} else {
			Toast.makeText(activity, "论坛接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "openForum end");
			return;
		}
	}

	/**
	 * 支付
	 */
	@Override
	public void pay(int amount, String productId, String productName, String productDesc, String pointRate,
			String pointName, String orderTitle, String customData, int channelId, final GameData gameData) {
		MelleRelLog.d(TAG, "pay start");
		// 上报支付请求
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_pay";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_pay";
		// The pay event is logged before validation, so even rejected payments leave a statistics
		// record.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 检查数据 **/
		String checkResult = checkGameData(gameData);
		// Invalid data fails the payment with -10304 before any order is requested; unlike most
		// hooks, the game does get a callback here.
		if (!checkResult.equals("")) {
			Toast.makeText(activity, "支付接口调用失败" + checkResult, Toast.LENGTH_SHORT).show();

			CallBackListenerManager.getInstance().callPayResult("支付失败", -10304);
			return;
		}

		/** 以下为demo模拟调用下单接口的过程 **/
		localPay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId,
				gameData);
		// Logged once localPay has started the order request; that request finishes later through
		// its callback.
		MelleRelLog.d(TAG, "pay end");
	}

	/**
	 * 本地支付调用接口
	 */
	private void localPay(final int amount, String productId, String productName, String productDesc, String pointRate,
			String pointName, String orderTitle, String customData, int channelId, GameData gameData) {
		MelleRelLog.d(TAG, "localPay start");
		// Account, server and role ids come from gameData. While someone is logged in,
		// checkGameData has already required them to be non-empty.
		String userId = gameData.getAccountId();
		String gameSdkId = MelleRelPublicVariables.FRAMEWORK_SDK_ID;
		String serverId = gameData.getServerId();
		String roleId = gameData.getRoleId();
		gameData.getRoleName();
		// Timestamp in whole seconds: 12345678 ms becomes 12345, which is sent as the decimal
		// string "12345".
		long currentDate = System.currentTimeMillis()/1000;

		
		// The device id is read from the shared Activity for the order request.
		String deviceId = DeviceUtil.getDeviceID(activity);
		/** 调用getOrderId接口开始下单 **/
		MelleRelLog.d(TAG, "localPay call getOrderId start");
		MelleRelComImpl.getOrderId(amount, userId, gameSdkId, serverId, channelId, deviceId, productId, productName,
				roleId, String.valueOf(currentDate), customData, new IGetOrderIdCallBack() {
					public void callBack(final int code, final String msg, final String orderId) {
						// Any code other than 1 ends the payment with the order service's message
						// and code; only code 1 goes on with an orderId.
						if (code != 1) {
							CallBackListenerManager.getInstance().callPayResult(msg, code);
						} else {
							// The game is told the order id before the pay view opens, so it
							// learns the order even if the payment then fails.
							CallBackListenerManager.getInstance().callGetOrderIdSuccessResult(msg, code, orderId);
							/*** 模拟支付过程 **/
							PlugPay.getInstance().showPayView(PluginImpl.activity, LoginSdk.getInstance().getData("debugmode", "false").equals("true"),  amount, orderId, new IPlugPayCallBack(){
								@Override
								public void onFinish(int code, String msg) {
									// A view code of 0 maps to payment result 1, and any other
									// code maps to -10304.
									if(code==0){
										CallBackListenerManager.getInstance().callPayResult("支付成功", 1);
									}else{
										CallBackListenerManager.getInstance().callPayResult("支付失败", -10304);
									}
			
								}
							});
						}
					}

				});
		// Logged as soon as getOrderId has been called; the order result arrives later through the
		// callback above.
		MelleRelLog.d(TAG, "localPay call getOrderId end");
		MelleRelLog.d(TAG, "localPay end");
	}

	/**
	 * 设置Activity
	 */
	@Override
	public void setActivity(Activity act) {
		MelleRelLog.d(TAG, "setActivity start");
		// Replaces the Activity used by later dialogs and Toasts; a dialog that is already showing
		// keeps the Activity it was built with.
		activity = act;
		MelleRelLog.d(TAG, "setActivity end");
	}

	/** 弹出退出确认对话框 **/
	protected void showExitDialog() {
		// Builds a two-button confirm dialog on the shared Activity; its buttons and its cancel
		// listener run empty handlers.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
			}
		});
		builder.create().show();
	}

	@Override
	public Boolean isGuest() {
		MelleRelLog.d(TAG, "isGuest");
		// Reports every user as a guest on every call, which pairs with upGradeGuest reporting
		// success.
		return true;
	}

	@Override
	public void upGradeGuest() {
		MelleRelLog.d(TAG, "upGradeGuest start");
		/** 模拟游戏内提示游客升级接口调用成功 **/
		Toast.makeText(activity, "upGradeGuest接口调用成功", Toast.LENGTH_SHORT).show();

		// Reports success with code 1 without any dialog or check.
		CallBackListenerManager.getInstance().callUpGradeGuestResult("upGradeGuest 调用成功",
				1);

		MelleRelLog.d(TAG, "upGradeGuest end");
	}
	
	/**
	 * 返回值回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentData, GameData gameData) {
		MelleRelLog.d(TAG, "onActivityResult start");
		// 上报onActivityResult
		String statDesc = "";
		String statDetail = "";
		String statEventId = "mubao_onActivityResult";
		String server_name = "";
		if (gameData.getServerName() == null) {
			server_name = "";
		} else {
			server_name = gameData.getServerName();
		}
		String role_level = "";
		if (gameData.getRoleLevel() == null) {
			role_level = "";
		} else {
			role_level = gameData.getRoleLevel();
		}
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level)
				.toString();
		statDetail = "";
		statEventId = "mubao_onActivityResult";
		// Logs the event with server and level from gameData but, unlike most GameData hooks, runs
		// no checkGameData.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		
		/** 模拟游戏内提示返回值回调接口调用成功 **/
		Toast.makeText(activity, "onActivityResult接口调用成功", Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onActivityResult end");
	}
	
	/**
	 * 检测游戏传递的参数是否正常
	 */
	private String checkGameData(GameData gameData) {
		// An empty string means valid; callers compare the result with "" rather than checking for
		// null.
		String checkResult = "";
		// While nobody is logged in, the method returns "" for any input, including null.
		if(isLogin){
			if (gameData == null) {
				checkResult = "gameData is null";
			} else {
				// Each failing field appends its own message with no separator, so a missing role
				// id and a missing server id give both messages run together.
				if (gameData.getAccountId() == null || gameData.getAccountId().equals("")) {
					checkResult += "gameData.getAccountId()==null || gameData.getAccountId().equals(\"\")";
				}
				if (gameData.getRoleId() == null || gameData.getRoleId().equals("")) {
					checkResult += "gameData.getRoleId()==null || gameData.getRoleId().equals(\"\")";
				}
				if (gameData.getRoleName() == null || gameData.getRoleName().equals("")) {
					checkResult += "gameData.getRoleName()==null || gameData.getRoleName().equals(\"\")";
				}
				if (gameData.getRoleLevel() == null || gameData.getRoleLevel().equals("")) {
					checkResult += "gameData.getRoleLevel()==null || gameData.getRoleLevel().equals(\"\")";
				}
				if (gameData.getServerId() == null || gameData.getServerId().equals("")) {
					checkResult += "gameData.getServerId()==null || gameData.getServerId().equals(\"\")";
				}
				if (gameData.getServerName() == null || gameData.getServerName().equals("")) {
					checkResult += "gameData.getServerName()==null || gameData.getServerName().equals(\"\")";
				}
				// LoginData is only checked for null; an empty value passes.
				if (gameData.getLoginData() == null) {
					checkResult += "gameData.getLoginData()==null";
				}
				// The collected result is logged whenever gameData is present, including the empty
				// result when every field passes.
				MelleRelLog.d(TAG, "checkGameData: checkResult=" +checkResult);
			}
		}
		// Callers treat the returned text as the reason shown in their failure Toast.
		return checkResult;
	}
	/**
	 * 保存
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		MelleRelLog.d(TAG, "onSaveInstanceState start");
		// 上报onSaveInstanceState
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onSaveInstanceState";
		// Logs an event and shows a Toast; outState is neither read nor written.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示 保存接口调用成功 **/
		Toast.makeText(activity, "onSaveInstanceState接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onSaveInstanceState end");
	}

	/**
	 * 横竖屏转换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		MelleRelLog.d(TAG, "onConfigurationChanged start");
		// 上报onConfigurationChanged
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onConfigurationChanged";
		// Logs an event and shows a Toast; the new configuration is not inspected.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示onConfigurationChanged接口调用成功 **/
		Toast.makeText(activity, "onConfigurationChanged接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onConfigurationChanged end");
	}
	
	/**
	 * new intent
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		MelleRelLog.d(TAG, "onNewIntent start");
		// 上报onNewIntent
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_onNewIntent";
		// Logs an event and shows a Toast; the intent is not inspected.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		Toast.makeText(activity, "onNewIntent接口调用成功", Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onNewIntent end");
	}
	
	/**
	 * 扩展接口
	 * 
	 * @param functionName
	 *            对应的扩展接口名字
	 * @param functionParam
	 *            扩展接口的参数
	 */
	@Override
	public void callOtherFunction(String functionName, String functionParam) {
		MelleRelLog.d(TAG, "callOtherFunction start functionName=" + functionName + " ,functionParam=" + functionParam);
		// Echoes the parameter back. Function "share" with parameter "a=1" reports message
		// "functionParam=a=1" with code 1 under the name "share".
		String callResultMsg = "functionParam=" + functionParam;

		CallBackListenerManager.getInstance().callOtherFunctionResult(functionName, callResultMsg, 1);
		MelleRelLog.d(TAG, "callOtherFunction end");
	}
	
	/**
	 * 游戏初始化完成
	 */
	@Override
	public void onGameInitEnd() {
		MelleRelLog.d(TAG, "onGameInitEnd start");
		// 上报游戏初始化完成
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_gameInitEnd";
		// Logs an event and shows a Toast, with no callback to the game.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示游戏初始化完成接口调用成功 **/
		Toast.makeText(activity, "onGameInitEnd接口调用成功", Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onGameInitEnd end");
	}

	/**
	 * 游戏检测版本更新接口
	 */
	@Override
	public void onGameCheckVersionBegin() {
		MelleRelLog.d(TAG, "onGameCheckVersionBegin start");
		// 上报游戏更新检测开始
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_gameCheckVersionBegin";
		// Logs an event and shows a Toast, with no callback to the game.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 模拟游戏内提示游戏更新检测开始 **/
		Toast.makeText(activity, "onGameCheckVersionBegin接口调用成功", Toast.LENGTH_SHORT).show();

		MelleRelLog.d(TAG, "onGameCheckVersionBegin end");

	}

	/**
	 * 检测版本回调
	 * 
	 * @param isSuccess
	 */
	@Override
	public void onGameCheckVersionEnd(boolean isSuccess) {
		MelleRelLog.d(TAG, "onGameCheckVersionEnd start");
		// 上报游戏版本更新检测结束
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_gameCheckVersionEnd";
		// The event carries no result; isSuccess appears only in the Toast text.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);

		/** 模拟游戏内提示游戏更新检测结束 **/
		Toast.makeText(activity, "onGameCheckVersionEnd接口调用成功 isSuccess=" + isSuccess, Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onGameCheckVersionEnd end");

	}

	/**
	 * 进入登录界面
	 */
	@Override
	public void onEnterLoginView() {
		MelleRelLog.d(TAG, "onEnterLoginView start");
		// 上报游戏进入登录界面
		String statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append("|").toString();
		String statDetail ="";
		String statEventId = "mubao_enterLoginView";
		// Logs an event and shows a Toast, with no callback to the game.
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 模拟游戏内提示游戏进入登录界面接口调用成功 **/
		Toast.makeText(activity, "onEnterLoginView接口调用成功", Toast.LENGTH_SHORT).show();
		MelleRelLog.d(TAG, "onEnterLoginView end");
	}

	/**
	 * 游戏进入主页
	 */
	@Override
	public void onOpenMainPage(GameData gameData) {
		MelleRelLog.d(TAG, "onOpenMainPage start");
		
		// 上报游戏进入主页
		String statDesc = "";
		String statDetail ="";
		String statEventId = "mubao_openMainPage";
		String server_name = "";
		if (gameData.getServerName()==null) {
			server_name ="";
		}else{
			server_name = gameData.getServerName();
		}
		String role_level="";
		if (gameData.getRoleLevel()==null) {
			role_level = "";
		}else{
			role_level = gameData.getRoleLevel();
		}
		// Same null-to-empty handling and three-field layout as the other GameData hooks.
		statDesc = new StringBuilder(String.valueOf(gameId)).append("|").append(server_name).append("|").append(role_level).toString();
		statDetail = "";
		statEventId = "mubao_openMainPage";
		MelleRelStatLog.log(logType, statEventId, statDesc, statDetail);
		/** 调用sdk接口，这里只演示调用成功与失败的结果 **/
		/** 首先检测传参是否正确 **/
		String checkResult = checkGameData(gameData);
		// Same validation as the other GameData hooks; the success branch ends without an explicit
		// return, which has the same effect.
		if(!checkResult.equals("")){
			Toast.makeText(activity, "onOpenMainPage接口调用失败"+checkResult, Toast.LENGTH_SHORT).show();
			return;
		}else{

			/** 模拟游戏内提示游戏进入主页接口调用成功 **/
			Toast.makeText(activity, "onOpenMainPage接口调用成功", Toast.LENGTH_SHORT).show();
			MelleRelLog.d(TAG, "onOpenMainPage end");
		}
		

	}

}
