/*
 * A scroll container whose constructor adds, as its only child, the view that createLinearLayout
 * produces.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

public class SetPasswordLayout extends ScrollView{

	public SetPasswordLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {
		return null;
	}
}
