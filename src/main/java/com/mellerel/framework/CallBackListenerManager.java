/*
 * Each call* method may log a stat event at once on the caller's thread, then wraps the matching
 * listener method in a Call and posts it to the main looper. The listener is read only when the
 * posted task runs. A listener set after the post but before the task runs still receives the
 * result, so a plugin reporting init and the game setting its listener later in the same
 * main-thread step both work.
 */
package com.mellerel.framework;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

/**
 * Carries each result from the plugin to the listener the game set. Plugins call it from any
 * thread; the listener is always called on the main thread, in the order the results came.
 */
public class CallBackListenerManager {
	private static final String TAG = "CallBackListenerManager";
	private static CallBackListenerManager instance = null;
	/**
	 * Written from any thread and read inside posted tasks on the main thread; volatile makes the
	 * latest write visible there.
	 */
	private volatile CallBackListener listener = null;

	public static synchronized CallBackListenerManager getInstance() {
		if (instance == null) {
			instance = new CallBackListenerManager();
		}
		return instance;
	}

	public void setCallBackListener(CallBackListener listener) {
		this.listener = listener;
	}

	/**
	 * Defers the choice of listener method until the task runs, when the current listener is
	 * known.
	 */
	private interface Call {
		void to(CallBackListener listener);
	}

	/** Results that come before the game set a listener are logged and dropped. */
	private void deliver(final String name, final Call call) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				CallBackListener l = listener;
				if (l == null) {
					MelleRelLog.e(TAG, "no listener for " + name);
				} else {
					call.to(l);
				}
			}
		});
	}

	public void callPlatformInitResult(final String msg, final int code) {
		// The stat is logged even when no listener is set and the result is later dropped.
		MelleRelStatLog.log(MelleRelStatLog.StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_PLATFORM_INIT_END, msg, String.valueOf(code));
		deliver("init", new Call() {
			public void to(CallBackListener l) {
				l.onPlatformInitResult(msg, code);
			}
		});
	}

	public void callCheckVersionResult(final String msg, final int code, final int status) {
		// Code and status share one stat field, e.g. code 1 with status 0 gives "1|0".
		MelleRelStatLog.log(MelleRelStatLog.StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_PLATFORM_CHECK_VERSION_END, msg, code + "|" + status);
		deliver("checkVersion", new Call() {
			public void to(CallBackListener l) {
				l.onCheckVersionResult(msg, code, status);
			}
		});
	}

	public void callLoginResult(final String result, final int code) {
		// Only the code is logged; the result text is left out of the stat.
		MelleRelStatLog.log(MelleRelStatLog.StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_LOGIN_END, "", String.valueOf(code));
		deliver("login", new Call() {
			public void to(CallBackListener l) {
				l.onLoginResult(result, code);
			}
		});
	}

	/**
	 * Logout, order id, exit, other-function and upgrade results log no stat, they are only
	 * delivered.
	 */
	public void callLogoutResult(final String msg, final int code, final int type) {
		deliver("logout", new Call() {
			public void to(CallBackListener l) {
				l.onLogoutResult(msg, code, type);
			}
		});
	}

	public void callPayResult(final String msg, final int code) {
		MelleRelStatLog.log(MelleRelStatLog.StatType.EVENT, MelleRelPublicVariables.STAT_EVENT_PAY_END, msg, String.valueOf(code));
		deliver("pay", new Call() {
			public void to(CallBackListener l) {
				l.onPayResult(msg, code);
			}
		});
	}

	public void callGetOrderIdSuccessResult(final String msg, final int code, final String orderId) {
		deliver("orderId", new Call() {
			public void to(CallBackListener l) {
				l.onGetOrderIdSuccess(msg, code, orderId);
			}
		});
	}

	public void callExitGameResult(final String msg, final int exitCode) {
		deliver("exit", new Call() {
			public void to(CallBackListener l) {
				l.onExitGameResult(msg, exitCode);
			}
		});
	}

	public void callOtherFunctionResult(final String functionName, final String result, final int code) {
		deliver("otherFunction", new Call() {
			public void to(CallBackListener l) {
				l.onOtherFunctionResult(functionName, result, code);
			}
		});
	}

	public void callUpGradeGuestResult(final String msg, final int code) {
		deliver("upGradeGuest", new Call() {
			public void to(CallBackListener l) {
				l.onUpGradeGuestResult(msg, code);
			}
		});
	}
}
