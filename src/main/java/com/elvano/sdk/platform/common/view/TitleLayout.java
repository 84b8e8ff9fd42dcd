/*
 * Builds a title bar with a back icon at the left edge and a title centred across the whole bar,
 * both sized from the layout width. By default the back icon calls onBackPressed on the hosting
 * Activity. setOnBackPressed replaces that behaviour, and setEnableBack hides the icon.
 */
package com.elvano.sdk.platform.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class TitleLayout extends RelativeLayout {

	private ImageView mImageView;
	private TextView mTextView;

	private int mTextWidth;
	private int mLayoutWidth;

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// At a layout width of 600 the title text is 40 px, and the bar and the back icon's area
		// are 94 px.
		mTextWidth = 40 * mLayoutWidth / 600;
		RelativeLayout.LayoutParams params = new LayoutParams(-1,
				94 * mLayoutWidth / 600);
		mImageView = createImageView(context);
		// mDefaultBackPressed is non-null here because field initializers run before the
		// constructor body calls init.
		mImageView.setOnClickListener(mDefaultBackPressed);
		mTextView = createTextView(context);
		addView(mImageView);
		addView(mTextView);
		setLayoutParams(params);
	}

	private TextView createTextView(Context context) {
		RelativeLayout.LayoutParams params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centring in the parent keeps the title in the middle of the bar whether or not the back
		// icon is visible.
		params.addRule(CENTER_IN_PARENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.TITLE_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextWidth);
		textView.setLayoutParams(params);
		return textView;
	}

	private ImageView createImageView(Context context) {
		RelativeLayout.LayoutParams params = new LayoutParams(
				94 * mLayoutWidth / 600, -1);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		imageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_title_back"));
		// The larger right padding (54/600 against 27/600 top and bottom) pushes the drawable
		// toward the left of its 94/600-wide area.
		imageView.setPadding(0, 27 * mLayoutWidth / 600, 54 * mLayoutWidth / 600, 27 * mLayoutWidth / 600);
		imageView.setLayoutParams(params);
		return imageView;
	}

	public void setText(String title) {
		mTextView.setText(title);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public void setEnableBack(boolean showBack) {
		mImageView.setVisibility(showBack ? View.VISIBLE : View.GONE);
	}

	public void setOnBackPressed(View.OnClickListener listener) {
		mImageView.setOnClickListener(listener);
	}

	private OnClickListener mDefaultBackPressed = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Context context = getContext();
			// When the view was created with a context that is not an Activity, tapping back does
			// nothing.
			if (context instanceof Activity) {
				((Activity) context).onBackPressed();
			}
		}
	};
}
