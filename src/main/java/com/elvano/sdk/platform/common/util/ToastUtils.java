/*
 * Shows short toasts from any thread by moving the call to the main thread when needed.
 */
package com.elvano.sdk.platform.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

	private ToastUtils() {
	}

	/**
	 * Shows a short toast; from another thread it is posted to the main thread.
	 */
	public static void show(final Context context, final String msg) {
		// Toasts must be created on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
