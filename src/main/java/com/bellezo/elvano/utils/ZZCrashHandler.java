/*
 * Process-wide crash logger kept as a single instance. init stores the context and installs the
 * handler as the default, remembering the handler it replaces. On a crash it writes the trace to a
 * file first and then passes the exception to that earlier handler, so the app's usual crash
 * behaviour still follows.
 */
package com.bellezo.elvano.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception into the forum's log cache folder, then hands
 * the exception on to the handler that was installed before.
 */
public class ZZCrashHandler implements Thread.UncaughtExceptionHandler {
	private static ZZCrashHandler sInstance;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private ZZCrashHandler() {
	}

	public static synchronized ZZCrashHandler getInstance() {
		if (sInstance == null) {
			sInstance = new ZZCrashHandler();
		}
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init cannot make the handler its own predecessor, which would make it call
		// itself on a crash.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// There is one file per crash, named by the time in ms. Without a prior init, mContext
			// is null, the folder lookup throws, and the catch swallows it, so no file is written.
			File file = new File(ZZSdCacheTools.getOwnLogCacheDir(mContext), "crash_" + System.currentTimeMillis() + ".log");
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// With no earlier handler the exception stops here, and this code does not end the
		// process.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
