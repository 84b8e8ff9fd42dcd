/*
 * Runs every login flow of the SDK and keeps the local record of accounts and the session. login
 * either resumes a saved session through the verify screen or opens the login screen.
 * loginRequest, guestLoginRequest and verify post to the server. On success they store the account
 * in the local database and the session in preferences, start the forum, run any server-sent
 * Action and report an AuthInfo. mCallback is shared between these flows. init must run before any
 * database access, because mDbUtils is created lazily.
 */
package com.elvano.sdk.platform.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.callback.ProgressRequestCallback;
import com.elvano.sdk.platform.common.oauth.bbs.BBSManager;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.SDCardUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.util.YZHttp;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.constant.Errors;
import com.elvano.sdk.platform.module.UiManager;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.base.Action;
import com.elvano.sdk.platform.module.base.User;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.base.response.Session;
import com.elvano.sdk.platform.module.base.response.SessionResponse;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;

public final class LoginManager {
	private static LoginManager sLoginManager;
	/**
	 * Stays null until init runs; loadLoginAccount, saveAccount and verify's helpers rely on an
	 * earlier login, guestLogin, loginRequest or loginUi having created it.
	 */
	private DbUtils mDbUtils;
	/**
	 * Holds the last non-null callback given to login or guestLogin; a null argument keeps the
	 * earlier one, and loginRequest and verify report to whatever is stored here.
	 */
	private LoginCallback mCallback;

	public static final synchronized LoginManager getInstance() {
		if (sLoginManager == null) {
			sLoginManager = new LoginManager();
		}
		return sLoginManager;
	}

	private LoginManager() {

	}

	/**
	 * Example: if preferences hold a sessionId and the table has rows, the first account ordered
	 * by login_time is passed to the verify screen; if there is no sessionId or no row, the login
	 * screen opens instead.
	 */
	public void login(Context context, LoginCallback callback) {

		init(context);
		if (null != callback) {
			mCallback = callback;
		}
		String sessionId = PreferenceTools
				.getString(context, "sessionId");
		if (TextUtils.isEmpty(sessionId)) {
			loginUi(context);
		} else {
			Account account = null;
			try {
				account = mDbUtils.findFirst(Selector.from(Account.class)
						.orderBy("login_time", true));
			} catch (DbException e) {
			}
			if (null == account) {
				loginUi(context);
			} else {
				verifyUi(context, account);
			}
		}
	}

	public void guestLogin(final Context context, LoginCallback callback) {
		init(context);
		if (null != callback) {
			mCallback = callback;
		}
		// 先从数据库中查询有无游客账户，如果有，使用数据库中的游客账户登录，如果没有，查询应用私有目录中的游客账号
		// 如果其中有游客账号，登录该账号，如果没有，发起一个游客账号注册
		try {
			Account account = mDbUtils.findFirst(Selector.from(Account.class)
					.where("is_guest", "=", true));
			if (null == account) {
				account = SDCardUtils.getAccount(context);
			}
			if (null == account) {
				LogCollector
						.save(LogInfo.internalNormal("YZSDK_GuestRegister"));
				UiManager.getInstance().guestRegister(context,
						new OnRequestListener<User>() {
							@Override
							public void onFailed(int status, String msg) {
								super.onFailed(status);
								if (mCallback != null) {
									mCallback.onFailed(status, msg);
								}
							}

							@Override
							public void onSuccess(User user) {
								SDCardUtils.save(context, user);
								// The new guest is written to SD card storage first, so a later
								// guestLogin can find it there even without a database row; the
								// callback used is the mCallback field as it stands when
								// registration finishes.
								guestLoginRequest(context, user, mCallback);
							}

						});
			} else {
				// An existing guest is sent with the password exactly as stored, with no hashing
				// at this point.
				guestLoginRequest(
						context,
						new User(account.getUsername(), account.getPassword()),
						mCallback);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as the full overload with canBind set to false.
	 */
	public void loginRequest(final Context context, final String username,
			final String password, String captcha, final String captchaKey,
			final onLoginErrorListener listener) {
		loginRequest(context, username, password, captcha, captchaKey, false,
				listener);

	}
	public void loginRequest(final Context context, final String username,
			final String password, String captcha, final String captchaKey,
			boolean canBind, final onLoginErrorListener listener) {
		init(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		// Only the MD5 of the password is sent; channel, captcha and captcha key are added below
		// only when non-empty, and completeRequest runs after every body parameter is in place.
		params.addBodyParameter("password", CryptUtils.getMD5(password));
		params.addBodyParameter("device_id",
				Tools.getDeviceId(context));
		params.addBodyParameter("os", Tools.getAndroidVerion());
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}
		if (!TextUtils.isEmpty(captcha)) {
			params.addBodyParameter("captcha", captcha);
		}
		if (!TextUtils.isEmpty(captchaKey)) {
			params.addBodyParameter("captcha_key", captchaKey);
		}
		Tools.completeRequest(params);
		YZHttp yzHttp = new YZHttp();
		yzHttp.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/login", params,
				new ProgressRequestCallback<SessionResponse>(context, "正在登录...") {

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						if (null != mCallback) {
							mCallback.onFailed(Errors.DATA,
									Tools.getExceptionMsg(error));
						}
					}

					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (response.isSuccess()) {
							Session session = response.getSession();
							try {
								// The account must be saved before saveSession, because
								// saveSession looks the account up by uuid to set SdkConfig's
								// login account. If saveAccount throws, no session is written.
								saveAccount(session, new User(username), false);
								saveSession(context, session);
								BBSManager.initForum(context);
								// excuteAction returns true when it has opened another screen, and
								// the login tips appear only when it has not.
								if (!excuteAction(context,
										session.getAction(), false)) {
									LoginTips.getInstance().show(context,
											username);
								}
								if (context instanceof Activity) {
									((Activity) context).finish();
								}
								if (null != mCallback) {
									mCallback.onSuccess(new AuthInfo(
											session.getToken(), session.getUuid()));
								}
							} catch (DbException e) {
								if (null != mCallback) {
									mCallback.onFailed(Errors.DATA,
											Tools.getExceptionMsg(e));
								}
							}

						} else {
							if (null != listener) {
								// The captcha key is handed to the listener in the message slot;
								// LoginModel's listener uses the status to decide whether to show
								// a captcha.
								listener.onError(response.getStatus(), captchaKey);
							}
							if (response == null
									|| response.getSession() == null
									|| !excuteAction(context, response
											.getSession().getAction(), false)) {
								// The toast appears only when no action screen was opened, but
								// mCallback receives the failure in both branches.
								ToastUtils.show(context, response.getDesc());
								if (null != mCallback) {
									mCallback.onFailed(response.getStatus(),
											response.getDesc());
								}
							} else {
								if (null != mCallback) {
									mCallback.onFailed(response.getStatus(),
											response.getDesc());
								}
							}
						}

					}

				});

	}

	/**
	 * Picks at most one screen in a fixed order: a guest upgrade for guests, then a bulletin, then
	 * a bind. Example: a guest action with both upgrade and bulletin set opens only the upgrade. A
	 * bind needs showBind, and when SdkConfig has a bind config that config must also be
	 * confirmed. The result is true only when a screen was started, and false for a null action.
	 */
	private boolean excuteAction(final Context context, final Action action,
			boolean isGuest) {
		boolean result = false;
		if (null != action) {
			if (isGuest && action.showUpgrade()) {
				UiManager.getInstance().guestUpgrade(context);
				result = true;
			} else if (action.showBulletin()) {
				showBulletin(context, action);
				result = true;
			} else {
				InitConfig bindConfig = SdkConfig.getInstance().getBindConfig();
				if (null == bindConfig) {
					if (action.showBind()) {
						UiManager.getInstance().bind(context);
						result = true;
					}
				} else {
					if (bindConfig.isConfirmed()) {
						if (action.showBind()) {
							UiManager.getInstance().bind(context);
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * SdkActivity picks BulletinModel from the model extra, and the action travels as
	 * login_action, the key BulletinModel reads; NEW_TASK allows starting from a non-activity
	 * context.
	 */
	private void showBulletin(Context context, Action action) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.platform.module.login.BulletinModel");
		intent.putExtra("login_action", action);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Network failures report Errors.NETWORK. On success the account is saved as a guest and the
	 * AuthInfo is marked as a guest. An unsuccessful reply first goes to reRegisterIfAccountExist,
	 * and the callback gets a failure only when that did not restart the flow.
	 */
	private void guestLoginRequest(final Context context, final User user,
			final LoginCallback callback) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", user.getUsername());
		params.addBodyParameter("password", user.getPassword());
		params.addBodyParameter("os", Tools.getAndroidVerion());
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}
		Tools.completeRequest(params);
		YZHttp yzHttp = new YZHttp();
		yzHttp.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/tLogin", params,
				new ProgressRequestCallback<SessionResponse>(context, "正在登录...") {
					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						if (null != callback) {
							callback.onFailed(Errors.NETWORK,
									Tools.getExceptionMsg(error));
						}
					}

					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (null != response && response.isSuccess()) {
							Session session = response.getSession();
							try {
								saveAccount(session, user, true);
								saveSession(context, session);
								BBSManager.initForum(context);
								if (context instanceof SdkActivity) {
									((SdkActivity) context).finish();
								}
								if (null != callback) {
									AuthInfo authInfo = new AuthInfo(
											session.getToken(),
											session.getUuid());
									authInfo.setGuest(true);
									callback.onSuccess(authInfo);
								}

							} catch (DbException e) {
								if (null != callback) {
									callback.onFailed(-1, "DbException");
								}
							}

						} else {
							boolean isHandled = reRegisterIfAccountExist(
									context, callback, response);
							if (null != callback && !isHandled) {
								callback.onFailed(Errors.DATA,
										response.getDesc());
							}
						}
						// Runs after both branches for any response that carries a session: it
						// finishes the SdkActivity if it is not already finishing, runs the action
						// as a guest, and shows tips only for a successful login that opened no
						// action screen.
						if (response != null && response.getSession() != null) {
							if ((context instanceof SdkActivity)
									&& !((SdkActivity) context).isFinishing()) {
								((SdkActivity) context).finish();
							}
							if (!excuteAction(context, response.getSession()
									.getAction(), true) && response.isSuccess()) {
								LoginTips.getInstance().show(context,
										user.getUsername());
							}
						}

					}

				});

	}

	/**
	 * Uses the application context so the database is not tied to one activity; this is the same
	 * database file LoginModel opens.
	 */
	private void init(Context context) {
		if (null == mDbUtils) {
			mDbUtils = DbUtils.create(context.getApplicationContext(),
					"yzsdk.db");
		}
	}

	/**
	 * Also sets SdkConfig's login account to the result, which is null when no row matches the
	 * uuid; a DbException is printed and null is returned.
	 */
	private Account loadLoginAccount(String uuid) {
		Account account = null;
		try {
			account = mDbUtils.findFirst(Selector.from(Account.class).where(
					"uuid", "=", uuid));
			SdkConfig.getInstance().setLoginAccount(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return account;
	}

	public void loginUi(Context context) {
		init(context);
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.platform.module.login.LoginModel");
		// NEW_TASK is needed because the context may not be an activity, and CLEAR_TOP clears
		// activities above an SdkActivity already in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Example: status 201 deletes every guest row and the SD card account, then calls guestLogin
	 * again. That call finds no stored guest and registers a new one. It returns true only on that
	 * path; any other status, or a delete error, gives false.
	 */
	private boolean reRegisterIfAccountExist(Context context,
			LoginCallback callback, SessionResponse response) {
		boolean handled = true;
		if (response.getStatus() == 201) {
			try {
				mDbUtils.delete(Account.class, WhereBuilder.b(
						"is_guest", "=", true));
				SDCardUtils.delete(context);
				guestLogin(context, callback);
				return handled;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Reuses the id of a row with the same username, so saveOrUpdate replaces it instead of adding
	 * a duplicate; the current time becomes login_time, which login later orders by. A null
	 * session writes nothing.
	 */
	private void saveAccount(Session session, User user, boolean isGuest)
			throws DbException {
		if (null != session) {
			Account account = new Account();
			account.setGuest(isGuest);
			account.setUsername(user.getUsername());
			account.setPassword(user.getPassword());
			account.setUuid(session.getUuid());
			account.setLoginTime(System.currentTimeMillis());
			Account oldAccount = mDbUtils.findFirst(Selector.from(
					Account.class).where("username", "=",
					user.getUsername()));
			if (null != oldAccount) {
				account.setId(oldAccount.getId());
			}
			SdkConfig.getInstance().setLoginAccount(account);
			mDbUtils.saveOrUpdate(account);
		}
	}

	/**
	 * Refreshes login_time for the row matching the uuid; false means no such row exists, and
	 * verify then falls back to the login screen.
	 */
	private boolean saveAccountToDb(String uuid) {
		Account account;
		try {
			account = loadLoginAccount(uuid);
			if (null != account) {
				account.setLoginTime(System.currentTimeMillis());
				mDbUtils.saveOrUpdate(account);
				SdkConfig.getInstance().setLoginAccount(account);
				return true;
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
		return false;
	}

	private void saveSession(Context context, Session session) {
		if (null != session) {
			// Clears stored preferences before writing, so no key from an earlier session survives
			// next to the new sessionId, sessionKey, sequence and token.
			PreferenceTools.clear(context);
			PreferenceTools.saveString(context, "sessionId",
					session.getSessionId());
			PreferenceTools.saveString(context, "sessionKey",
					session.getSessionKey());
			PreferenceTools.saveInt(context, "sequence",
					session.getSequence());
			PreferenceTools.saveString(context, "token",
					session.getToken());
			loadLoginAccount(session.getUuid());
		}

	}

	/**
	 * Keeps the stored sessionId and sessionKey and replaces only sequence and token; newSequence
	 * is the value that was sent in the verify request.
	 */
	private void saveVerifySession(Context context, Session session,
			int newSequence) {
		if (null != session) {
			PreferenceTools
					.saveInt(context, "sequence", newSequence);
			PreferenceTools.saveString(context, "token",
					session.getToken());
			loadLoginAccount(session.getUuid());
		}

	}

	private void verifyUi(Context context, Account account) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.platform.module.login.VerifyModel");
		intent.putExtra("account", account);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Example: with a stored sequence of 4, the request sends 5 and returns it. The stored value
	 * changes only when saveVerifySession runs after a successful verify, so a failed verify sends
	 * 5 again next time. The request is completed with the stored sessionKey.
	 */
	private int completeVerifyParams(Context context, RequestParams params) {
		int sequence = PreferenceTools.getInt(context, "sequence");
		sequence++;
		params.addBodyParameter("sessionId",
				PreferenceTools.getString(context, "sessionId"));
		params.addBodyParameter("sequence",
				String.valueOf(sequence));
		params.addBodyParameter("os", Tools.getAndroidVerion());
		params.addBodyParameter("device_id",
				Tools.getDeviceId(context));
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			params.addBodyParameter("channel_id", channelId);
		}
		String sessionKey = PreferenceTools.getString(context,
				"sessionKey");
		Tools.completeRequest(params, sessionKey);
		return sequence;
	}

	/**
	 * Overriding dissmissDialog means that wherever the base callback dismisses its dialog, the
	 * verify activity is finished instead. A missing or unsuccessful reply opens the login screen
	 * unless an action screen was started. A successful reply whose uuid has no local account also
	 * opens the login screen.
	 */
	void verify(final Context context, final Account account) {
		RequestParams params = new RequestParams();
		final int sequence = completeVerifyParams(context, params);
		YZHttp yzHttp = new YZHttp();
		yzHttp.send(HttpRequest.HttpMethod.POST, "https://sdk.gameplatform.example/v4/verify", params,
				new ProgressRequestCallback<SessionResponse>(context
						.getApplicationContext()) {
					@Override
					protected void dissmissDialog() {
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						if (null != mCallback) {
							mCallback.onFailed(Errors.NETWORK,
									Tools.getExceptionMsg(error));
						}
					}

					@Override
					public void onSuccess(SessionResponse response) {
						super.onSuccess(response);
						if (null == response || !response.isSuccess()) {
							if (null == response
									|| response.getSession() == null
									|| !excuteAction(context, response
											.getSession().getAction(), account
											.isGuest())) {
								loginUi(context);
							}
						} else {
							Session session = response.getSession();
							boolean hasSaved = saveAccountToDb(session.getUuid());
							if (!hasSaved) {
								loginUi(context);
							} else {
								saveVerifySession(context, session, sequence);
								BBSManager.initForum(context);
								if (!excuteAction(context,
										session.getAction(), account.isGuest())) {
									LoginTips.getInstance().show(context,
											account.getUsername());
								}
								if (null != mCallback) {
									AuthInfo authInfo = new AuthInfo(
											session.getToken(),
											session.getUuid());
									authInfo.setGuest(account.isGuest());
									mCallback.onSuccess(authInfo);
								}
							}
						}
					}
				});

	}
}
