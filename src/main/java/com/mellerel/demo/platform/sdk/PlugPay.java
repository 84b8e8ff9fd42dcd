/*
 * A lazy singleton whose showPayView shows a two-item AlertDialog and passes the choice, or a
 * cancel, to the callback.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mellerel.framework.util.MelleRelLog;

/**
 * The demo platform's pay view: a dialog showing the order and amount where the user chooses the
 * outcome, as the init dialog does. Paid reports 0, not paid 1, cancelling -1.
 */
public class PlugPay {
	private static final String TAG = "PlugPay";
	/**
	 * Created on the first getInstance call; the class keeps no other state.
	 */
	private static PlugPay instance = null;

	public static PlugPay getInstance() {
		if (instance == null) {
			instance = new PlugPay();
		}
		return instance;
	}

	public void showPayView(Activity activity, boolean debugMode, int amount, String orderId, final IPlugPayCallBack cb) {
		// debugMode is only logged; it does not change the dialog.
		MelleRelLog.d(TAG, "showPayView debugMode=" + debugMode + " orderId=" + orderId);
		final String[] items = { "支付成功", "支付失败" };
		// The amount is shown as given, with no unit conversion.
		new AlertDialog.Builder(activity).setTitle("支付金额" + amount + " 订单" + orderId)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Index 0 is the success entry; any other index is the failure entry.
						if (item == 0) {
							cb.onFinish(0, "支付成功");
						} else {
							cb.onFinish(1, "支付失败");
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					// A back press or other cancel still gives the callback an answer.
					public void onCancel(DialogInterface dialog) {
						cb.onFinish(-1, "取消支付");
					}
				}).show();
	}
}
