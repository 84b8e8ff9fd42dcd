/*
 * Stand-in for com.joanzapata.android.BaseAdapterHelper (base-adapter-helper; the served 1.1.11
 * lacks what the forum calls): only the called members.
 */
package com.joanzapata.android;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The views of one adapter row: the inflated layout (kept as the row view's tag, so a recycled
 * row brings its helper back), its looked-up child views and the row's current position.
 */
public class BaseAdapterHelper {
	/** The layout this row was inflated from. */
	public int layoutId;
	private int position;
	private final View convertView;
	private final SparseArray<View> views = new SparseArray<View>();

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.layoutId = layoutId;
		this.position = position;
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.convertView.setTag(this);
	}

	/**
	 * The helper of convertView when it was inflated from layoutId, else a new row.
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A tag that is not a helper gives a new row here; the library casts the tag and would
		// throw.
		if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
			BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
			if (helper.layoutId == layoutId) {
				helper.position = position;
				return helper;
			}
		}
		return new BaseAdapterHelper(context, parent, layoutId, position);
	}

	/** The row view. */
	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setText(int viewId, int strRes) {
		TextView view = getView(viewId);
		view.setText(strRes);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/** Loads the image URL into the ImageView with Universal Image Loader (options may be null). */
	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl, ImageLoader imageLoader, DisplayImageOptions options) {
		ImageView view = getView(viewId);
		imageLoader.displayImage(imageUrl, view, options);
		return this;
	}
}
