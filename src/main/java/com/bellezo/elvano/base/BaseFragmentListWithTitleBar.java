/*
 * Adds pull-to-refresh list handling on top of the title-bar fragment. After the title bar is
 * wired up, it looks up R.id.listview, allows pulling at both ends, and sends pull-down to
 * onPullDown and pull-up to onPullUp. Subclasses call setNoNewDatas once paging runs out; while
 * that flag is set, a pull-up just ends the refresh and the footer stays hidden.
 */
package com.bellezo.elvano.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bellezo.elvano.bigsdk.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * list型 基类
 */
public abstract class BaseFragmentListWithTitleBar extends BaseFragmentWithTitleBar {
	public PullToRefreshListView mPullToRefreshListView;
	public ListView mListView;
	/**
	 * Page counter for subclasses, starting at 1; nothing in this class changes it.
	 */
	protected int mCurrentPage = 1;
	private boolean noNewDatas = false; //是否没有新数据

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super so the title bar is set up first; a layout without R.id.listview leaves
		// both list fields null.
		initPullRefreshListView(view);
	}

	/**
	 * 初始化PullRefreshListView
	 */
	private void initPullRefreshListView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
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
					// With no more data, onRefreshComplete is called at once so the footer
					// indicator does not keep spinning, and onPullUp is skipped.
					if (noNewDatas) {
						//还没有数据更新 (不显示底部刷新)
						mPullToRefreshListView.onRefreshComplete();
					} else {
						//显示底部刷新
						onPullUp();
					}
				}
			});
		}
	}

	/**
	 * listview下拉刷新(子类实现自己逻辑)
	 */
	public abstract void onPullDown();

	/**
	 * listview上拉刷新(子类实现自己逻辑)
	 */
	public abstract void onPullUp();


	/**
	 * 初始化listview见面无数据状态
	 *
	 * @param visible
	 */
	private void setRefreshListViewVisible(boolean visible) {
		if (mPullToRefreshListView != null) {
			if (visible) {
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			} else {
				mPullToRefreshListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 是否没有新数据
	 *
	 * @param b
	 */
	protected void setNoNewDatas(boolean b) {
		// Call only after onViewCreated has found the listview, because mPullToRefreshListView is
		// used here without a null check. getLoadingLayoutProxy(false, true) picks only the end
		// (footer) loading layouts.
		noNewDatas = b;
		if (noNewDatas) {
			//不显示上拉刷新listview footer
			mPullToRefreshListView.getLoadingLayoutProxy(false, true).hideAll();
		} else {
			//显示上拉刷新listview footer
			mPullToRefreshListView.getLoadingLayoutProxy(false, true).showAll();
		}
	}
}
