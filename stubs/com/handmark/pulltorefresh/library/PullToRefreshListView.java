/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshListView (a modified fork, not served
 * by Maven Central): only what the forum calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. Like the library, the list carries exactly one header row (the start
 * loading row) before any data row, so click positions are one more than adapter positions; the end
 * loading row is its footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		listView.addHeaderView(mHeaderLayout, null, false);
		listView.addFooterView(mFooterLayout, null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = mRefreshableView;
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = mRefreshableView;
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() >= adapter.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
