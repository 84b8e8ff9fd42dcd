package com.bigapp.elvano.bigsdk;

import android.app.Activity;
import android.content.Context;

/**
 * What the static facade forwards: start-up with parameters and a token provider, showing,
 * dismissing, and token reset.
 */
public interface BigAppSdkInterface {

	void init(Context context, BigReqParams params, BigAppTokenManage manage);

	void show(Activity activity);

	void dismiss();

	void resetToken(Context context);
}
