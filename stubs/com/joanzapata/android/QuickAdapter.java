/*
 * Stand-in for com.joanzapata.android.QuickAdapter / BaseQuickAdapter (base-adapter-helper; the
 * served 1.1.11 lacks what the forum calls): only the called members.
 */
package com.joanzapata.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the data. Each row is inflated from one layout, or from the
 * layout MultiItemTypeSupport picks per item, and filled by convert().
 * <p>
 * With MultiItemTypeSupport the view types are used as given (the forum's are 1 and 2), so the
 * type count reported to the list is the support's count plus one, keeping every type below it.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data;
	protected final MultiItemTypeSupport<T> multiItemTypeSupport;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
		this.multiItemTypeSupport = null;
	}

	public QuickAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
		this.context = context;
		this.layoutResId = 0;
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
		this.multiItemTypeSupport = multiItemTypeSupport;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	/** The item at position, null outside the data. */
	@Override
	public T getItem(int position) {
		if (position < 0 || position >= data.size()) {
			return null;
		}
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		if (multiItemTypeSupport != null) {
			return multiItemTypeSupport.getViewTypeCount() + 1;
		}
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (multiItemTypeSupport != null) {
			return multiItemTypeSupport.getItemViewType(position, data.get(position));
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = data.get(position);
		int layoutId = multiItemTypeSupport != null ? multiItemTypeSupport.getLayoutId(position, item) : layoutResId;
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutId, position);
		convert(helper, item);
		return helper.getView();
	}

	/** Fills the row's views from the item. */
	protected abstract void convert(BaseAdapterHelper helper, T item);

	public void addAll(List<T> elements) {
		data.addAll(elements);
		notifyDataSetChanged();
	}

	public void replaceAll(List<T> elements) {
		data.clear();
		data.addAll(elements);
		notifyDataSetChanged();
	}
}
