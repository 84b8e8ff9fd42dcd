/*
 * Starts the charge flow as soon as it is created, and uses its own pause and resume to notice
 * when that flow has ended.
 */
package com.mellerel.foryouzu;

import android.app.Activity;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.sdk.platform.SdkManager;

/**
 * ElvaNo's pay step: hands the order to SdkManager.pay, whose charge screen then covers this one.
 * SdkManager.pay reports no result, so this never reports paid: when the charge screen closes
 * (this one is resumed) the game hears -10505.
 */
public class LocalPayActivity extends Activity {

	private String TAG = "LocalPayActivity";

	/**
	 * Stays false through the first onResume after onCreate, so nothing is reported before the
	 * charge screen has covered this one; any pause sets it, not only the charge screen.
	 */
	private boolean payShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing amount extra becomes 0 and is passed on as "0".
		int amount = getIntent().getIntExtra("amount", 0);
		String orderId = getIntent().getStringExtra("orderId");
		String customData = getIntent().getStringExtra("customData");
		String productName = getIntent().getStringExtra("productName");
		MelleRelLog.e(TAG, "pay " + amount + " " + orderId);
		SdkManager.getInstance().pay(this, String.valueOf(amount), productName, orderId, customData);
	}

	@Override
	protected void onPause() {
		super.onPause();
		payShown = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (payShown) {
			CallBackListenerManager.getInstance().callPayResult("支付未完成", -10505);
			finish();
		}
	}
}
