/*
 * Builds a horizontal row of two equal-width buttons with pressed-state rounded backgrounds, sized
 * as fractions of the width returned by LayoutUtils.getLayoutWidth. The constructors chain down to
 * init, which fixes the row's height and margins and then creates and adds both buttons. Every
 * setter afterwards works on those two children, so callers fill in text, listeners and visibility
 * after construction.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class BtnLayout extends LinearLayout {

	private Button mLeftButton;
	private Button mRightButton;

	private int mLayoutWidth;

	public BtnLayout(Context context) {
		// A negative top margin tells init to use a margin of 20/600 of the layout width instead.
		this(context, -1);
	}

	public BtnLayout(Context context, int marginTop) {
		this(context, marginTop, 0);
	}

	public BtnLayout(Context context, int marginTop, int marginBottom) {
		super(context);
		init(context, marginTop, marginBottom);
	}

	private void init(Context context, int marginTop, int marginBottom) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		// With a layout width of 600 this gives a 20 px margin and, below, a 94 px row height;
		// with 1200 it gives 40 px and 188 px.
		marginTop = marginTop >= 0 ? marginTop : mLayoutWidth * 20 / 600;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
				mLayoutWidth * 94 / 600);
		params.topMargin = marginTop;
		params.bottomMargin = marginBottom;
		setLayoutParams(params);
		mLeftButton = createButton(context,
				DrawableUtils.newSelector(new RoundCorner(context, Color.LEFT_BUTTON_NORMAL),
						new RoundCorner(context, Color.LEFT_BUTTON_SELECTED)), 0);
		// The right button's left margin reuses the resolved top margin, so the gap between the
		// buttons always equals the space above the row.
		mRightButton = createButton(context, DrawableUtils.newSelector(
				new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL), new RoundCorner(
						context, Color.RIGHT_BUTTON_SELECTED)), marginTop);

		addView(mLeftButton);
		addView(mRightButton);

	}

	private Button createButton(Context context,
			Drawable drawable, int left) {
		Button button = new Button(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		int padding = 20 * mLayoutWidth / 600;
		button.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 splits the row evenly between the visible buttons; when
		// setVisible hides one with GONE, the other takes the full width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				0,-1, 1.0f);
		params.leftMargin = left;
		button.setLayoutParams(params);
		return button;
	}

	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}
	
	public void setLeftDrawable(Drawable drawable){
		mLeftButton.setBackgroundDrawable(drawable);
	}
	
	public void setRightText(String text) {
		mRightButton.setText(text);
	}

	public void setLeftButtonListener(OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
	}

	public void setRightButtonListener(OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}
	
	public void setVisible(boolean showLeft, boolean showRight) {
		mLeftButton.setVisibility(showLeft ? View.VISIBLE : View.GONE);
		mRightButton.setVisibility(showRight ? View.VISIBLE : View.GONE);
	}

}
