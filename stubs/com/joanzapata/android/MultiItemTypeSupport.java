/*
 * Stand-in for com.joanzapata.android.MultiItemTypeSupport (base-adapter-helper; the served 1.1.11
 * lacks it): a per-row layout choice for QuickAdapter.
 */
package com.joanzapata.android;

public interface MultiItemTypeSupport<T> {
	int getLayoutId(int position, T item);

	int getViewTypeCount();

	int getItemViewType(int position, T item);
}
