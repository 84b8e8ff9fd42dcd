/*
 * Implements the SDK entry interface by writing to the shared BaseInit state and starting
 * BigSdkService work. init stores the token manager and the token, then asks the service to
 * initialize. show opens ActivityBigHome; dismiss asks an open home screen to close through a
 * local broadcast; resetToken clears the token and starts the login service.
 */
package com.bellezo.elvano.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bigapp.elvano.bigsdk.BigAppSdkInterface;
import com.bigapp.elvano.bigsdk.BigAppTokenManage;
import com.bigapp.elvano.bigsdk.BigReqParams;
import com.bellezo.elvano.bigsdk.ActivityBigHome;
import com.bellezo.elvano.bigsdk.BigSdkService;
import com.bellezo.elvano.utils.ZZLogUtils;

public class BigAppSdkImpl implements BigAppSdkInterface {
	
	private static void log(String msg){
		ZZLogUtils.log_i("BigAppSdk",msg);
	}

	@Override
	public void init(Context context, BigReqParams params, BigAppTokenManage manage) {
		BaseInit.sTokenManage = manage;
		if (params != null) {
			BaseInit.getInstance()._appToken = params.token;
		}
		BigSdkService.startServiceInitSdk(context, params);
	}

	@Override
	public void show(Activity activity) {
		log("show big win _bbs_enabled = "+BaseInit.getInstance()._bbs_enabled+", BaseInit.getInstance()._activity = "+BaseInit.getInstance()._activity);
		// A non-null _activity is taken as a home screen already open, so show does nothing then;
		// a _bbs_enabled of 0 also blocks it.
		if (BaseInit.getInstance()._activity == null && BaseInit.getInstance()._bbs_enabled != 0) {
			ActivityBigHome.gotoBigwin(activity, null);
		}
	}

	@Override
	public void dismiss() {
		log("dismiss activity = "+BaseInit.getInstance()._activity);
		if (BaseInit.getInstance()._activity != null) {
			// ActivityBigHome's receiver takes this action only while it is resumed, and finishes
			// when close_app is true.
			Intent intent = new Intent("com.bellezo.elvano.bigsdk.BROADCAST_FOR_APP");
			intent.putExtra("close_app", true);
			try {
				LocalBroadcastManager.getInstance(BaseInit.getInstance()._activity.getApplicationContext()).sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
	}

	@Override
	public void resetToken(Context context) {
		BaseInit.getInstance()._appToken = null;
		BigSdkService.startServiceToLogin(context);
	}

}
