/*
 * Base list fragment that looks up a PullToRefreshListView once the view exists and turns on both
 * pull directions. It sends a pull-down to the subclass's onPullDown and a pull-up to its
 * onPullUp. While the no-new-data flag is set, a pull-up is ended at once and no page is asked
 * for. Subclasses set and clear that flag through setNoNewDatas, which also shows or hides the
 * pull-up footer.
 */
package com.bellezo.elvano.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bellezo.elvano.bigsdk.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * list型 基类 (without a title bar): binds R.id.listview with pull-down refresh and pull-up paging.
 */
public abstract class BaseFragmentList extends BaseFragment {
	public PullToRefreshListView mPullToRefreshListView;
	public ListView mListView;
	/**
	 * Page counter for the subclasses' paging requests; it starts at 1 and nothing here changes
	 * it.
	 */
	protected int mCurrentPage = 1;
	private boolean noNewDatas = false; //是否没有新数据

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		// A layout without that id leaves both list fields null, and setNoNewDatas would then
		// throw, so a subclass must only call it when the list exists.
		if (mPullToRefreshListView != null) {
			mListView = mPullToRefreshListView.getRefreshableView();
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					onPullDown();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					if (noNewDatas) {
						// Completing the refresh at once keeps the pull-up spinner from staying on
						// screen when no page is requested.
						mPullToRefreshListView.onRefreshComplete();
					} else {
						onPullUp();
					}
				}
			});
		}
	}

	/**
	 * listview下拉刷新
	 */
	public abstract void onPullDown();

	/**
	 * listview上拉刷新
	 */
	public abstract void onPullUp();

	/**
	 * 是否没有新数据: hides or shows the pull-up footer.
	 */
	protected void setNoNewDatas(boolean b) {
		noNewDatas = b;
		if (noNewDatas) {
			// getLoadingLayoutProxy(false, true) addresses only the end (pull-up) loading layout,
			// so the pull-down header is left as it is.
			mPullToRefreshListView.getLoadingLayoutProxy(false, true).hideAll();
		} else {
			mPullToRefreshListView.getLoadingLayoutProxy(false, true).showAll();
		}
	}
}
