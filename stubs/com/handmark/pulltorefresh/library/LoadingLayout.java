/*
 * Stand-in for the pull-to-refresh library's loading row (a modified fork of
 * com.handmark.pulltorefresh.library, not served by Maven Central).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list row that shows a short text while its end of the list is refreshing and nothing
 * otherwise. hideAll() keeps it empty even while refreshing.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private final TextView mText;
	private boolean mHidden = false;
	private boolean mRefreshing = false;

	LoadingLayout(Context context) {
		super(context);
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mText.setPadding(pad, pad, pad, pad);
		mText.setText("Loading...");
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		update();
	}

	void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		update();
	}

	private void update() {
		// Text only, and only while refreshing; the library's row also shows pull and release
		// labels and an image during the pull.
		mText.setVisibility(mRefreshing && !mHidden ? View.VISIBLE : View.GONE);
	}

	@Override
	public void hideAll() {
		mHidden = true;
		update();
	}

	@Override
	public void showAll() {
		mHidden = false;
		update();
	}
}
