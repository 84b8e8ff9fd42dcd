/*
 * Shows a bulletin inside SdkActivity. It fills a BulletinLayout from the Action passed as the
 * login_action extra, and its only button finishes the activity.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Intent;
import android.view.View;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.base.Action;
import com.elvano.sdk.platform.module.login.view.BulletinLayout;

public class BulletinModel extends BaseModel {

	public BulletinModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		BulletinLayout layout = new BulletinLayout(activity);
		Action action = (Action) intent
				.getSerializableExtra("login_action");
		// With no action extra, no title or content is set.
		if (null != action) {
			layout.setContent(action.getActionContent());
			layout.setTitle(action.getActionTitle());
		}
		layout.setOnButtonClickListener(mButtonClickListener);
		mSdkActivity.setContentView(layout);
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already non-null
	 * when the layout receives it.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mSdkActivity.finish();
		}
	};
}
