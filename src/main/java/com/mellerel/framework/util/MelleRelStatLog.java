/*
 * Builds one stat record per call on the caller's thread: the event fields plus game, SDK, device
 * and app identity. It then hands that record to a single daemon thread that posts it through
 * MelleRelComImpl.send. The target URL is held in a volatile static field that changeUrl can swap
 * at any time.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.os.Build;

import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.platform.MelleRelPlatformManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stat events, POSTed one after another on a background thread to the current stat URL (the
 * platform config's stat_url until a plugin changes it). Never throws and never waits; a failed
 * send is only logged.
 */
public class MelleRelStatLog {
	private static final String TAG = "MelleRelStatLog";

	public enum StatType {
		EVENT, CUSTOM, ERROR
	}

	/**
	 * An empty string means stats are off, and log drops events without building anything.
	 * changeUrl never stores null here.
	 */
	private static volatile String url = "";
	/**
	 * One worker thread, so posts go out in the order log was called. It is a daemon thread so
	 * that a queued send never keeps the process alive.
	 */
	private static final ExecutorService SENDER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "MelleRelStatLog");
			t.setDaemon(true);
			return t;
		}
	});

	public static void changeUrl(String statUrl) {
		// Passing null turns stats off, the same as passing an empty string.
		url = statUrl == null ? "" : statUrl;
	}

	public static void log(StatType type, String eventId, String eventDesc, String eventDetail) {
		// The volatile field is read once, so a changeUrl running at the same time cannot send
		// this event to a different URL from the one that was checked.
		final String target = url;
		if (target.length() == 0) {
			MelleRelLog.d(TAG, "no stat url, dropped " + eventId);
			return;
		}
		try {
			Activity activity = MelleRelPlatformManager.getInstance().getActivity();
			// LinkedHashMap keeps the parameters in insertion order. The map is complete before it
			// is queued, and the worker only reads it.
			final Map<String, String> params = new LinkedHashMap<String, String>();
			params.put("event_type", type.name());
			params.put("event_id", eventId);
			params.put(MelleRelPublicVariables.STAT_EVENT_DESC, eventDesc);
			params.put(MelleRelPublicVariables.STAT_EVENT_DETAIL, eventDetail);
			params.put(MelleRelPublicVariables.GAME_ID, PlatformConfig.getInstance().getData(MelleRelPublicVariables.GAME_ID, ""));
			params.put(MelleRelPublicVariables.SDK_ID, LoginSdk.getInstance().getSdkId());
			params.put("device_id", DeviceUtil.getDeviceID(activity));
			// With no activity, the device id becomes UNKNOWN_DEVICE and the package name becomes
			// empty, so the event is still sent.
			params.put("package_name", activity == null ? "" : activity.getPackageName());
			params.put("model", String.valueOf(Build.MODEL));
			params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
			params.put(MelleRelPublicVariables.FRAME_VERSION_NAME, MelleRelPublicVariables.ONESDK_VERSION);
			// Time is in whole seconds: for example, 1700000123456 ms becomes 1700000123.
			params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			SENDER.execute(new Runnable() {
				public void run() {
					try {
						MelleRelComImpl.send(target, params);
					} catch (Throwable e) {
						MelleRelLog.e(TAG, "stat not sent: " + e);
					}
				}
			});
		} catch (Throwable e) {
			MelleRelLog.e(TAG, "stat not sent: " + e);
		}
	}
}
