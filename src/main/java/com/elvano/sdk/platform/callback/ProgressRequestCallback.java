/*
 * Request callback that shows a modal ProgressDialog while the request runs. The dialog is shown
 * at once on the main thread, or posted there from other threads. Both result handlers mark the
 * request as ended and then call dissmissDialog(). The mEnded flag stops a late-posted show from
 * opening a dialog after the result has already arrived.
 */
package com.elvano.sdk.platform.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.callback.RequestCallBack;

/**
 * A request callback that shows a progress dialog from its creation until the request ends. The
 * dialog is shown only for a live Activity context; dissmissDialog() runs when the request ends,
 * on success and on failure, so subclasses override it to act at that point.
 */
public class ProgressRequestCallback<T> extends RequestCallBack<T> {

    /**
     * Null until the dialog is shown, and null again after it is dismissed.
     */
    private ProgressDialog mDialog;
    /**
     * Set by either result handler, so a show that was posted and runs later is skipped.
     */
    private boolean mEnded;

    public ProgressRequestCallback(Context context) {
        this(context, "请稍候...");
    }

    public ProgressRequestCallback(final Context context, final String message) {
        if (context instanceof Activity) {
            // Dialogs must be created on the main thread, so a call from any other thread is
            // posted there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showDialog((Activity) context, message);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog((Activity) context, message);
                    }
                });
            }
        }
    }

    private void showDialog(Activity activity, String message) {
        // An activity that is finishing or destroyed has no window that can host the dialog.
        if (mEnded || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mDialog = new ProgressDialog(activity);
        mDialog.setMessage(message);
        // Neither the back key nor a touch outside closes it, so it stays until the request ends.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onSuccess(T result) {
        // Set before the dismiss call so that a pending show sees the request has ended.
        mEnded = true;
        dissmissDialog();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Set for failures as well, so the dialog never outlives the request.
        mEnded = true;
        dissmissDialog();
    }

    protected void dissmissDialog() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The dialog's activity has already gone, taking the window with it.
            }
            // Clearing the reference makes a second call do nothing.
            mDialog = null;
        }
    }
}
