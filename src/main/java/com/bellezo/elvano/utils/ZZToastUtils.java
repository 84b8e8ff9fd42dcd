/*
 * Shows short toasts from a string or a string resource; the four error helpers each pass a fixed
 * resource through the same path.
 */
package com.bellezo.elvano.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bellezo.elvano.bigsdk.R;

/**
 * Short toasts. A null context shows nothing; calls from a worker thread are posted to the main
 * thread.
 */
public class ZZToastUtils {

	public static void toastMessage(final Context ctx, final String msg) {
		if (ctx == null) {
			return;
		}
		// Toasts need a Looper thread; when the caller is not on the main looper, the toast is
		// posted there instead.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Checked here too because getString needs the context before the text overload's own check
	 * runs.
	 */
	public static void toastMessage(Context ctx, int resId) {
		if (ctx != null) {
			toastMessage(ctx, ctx.getString(resId));
		}
	}

	public static void toastUnknownError(Context ctx) {
		toastMessage(ctx, R.string.zz_bs_s_toast_error_unknown);
	}

	public static void toastDataError(Context ctx) {
		toastMessage(ctx, R.string.zz_bs_s_toast_error_dataError);
	}

	public static void toastRequestError(Context ctx) {
		toastMessage(ctx, R.string.zz_bs_s_toast_error_request);
	}

	public static void toastNoNetWork(Context ctx) {
		toastMessage(ctx, R.string.zz_bs_s_toast_error_no_net);
	}
}
