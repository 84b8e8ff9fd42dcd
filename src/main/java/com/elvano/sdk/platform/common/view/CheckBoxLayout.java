/*
 * Pairs a check box with a text label in a vertically centred row, both sized from the layout
 * width. The box starts checked. Tapping the label toggles the box through mDefaultClickListener
 * until setOnTextClickListener replaces that listener.
 */
package com.elvano.sdk.platform.common.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

import java.io.IOException;

public class CheckBoxLayout extends LinearLayout {

	private CheckBox mCheckBox;
	private TextView mTextView;

	private int mLayoutWidth;

	public CheckBoxLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		mCheckBox = createBox(context);
		mTextView = createTextView(context);
		addView(mCheckBox);
		addView(mTextView);
		// The row is at least 80/600 of the layout width tall, which is 80 px at width 600, even
		// when the label is shorter.
		setMinimumHeight(80 * mLayoutWidth / 600);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.DEFAULT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
		textView.setGravity(Gravity.CENTER);
		// mDefaultClickListener is already set here because field initializers run before the
		// constructor body calls init.
		textView.setOnClickListener(mDefaultClickListener);
		return textView;
	}

	private CheckBox createBox(Context context) {
		CheckBox checkBox = new CheckBox(context);
		// With a layout width of 600, the box is 35 px square with a 10 px gap to the label.
		int size = 35 * mLayoutWidth / 600;
		try {
			checkBox.setButtonDrawable(DrawableUtils.newCheckDrawable(context,
					"yz_ic_checkbox_checked", "yz_ic_checkbox_unchecked", size,
					size));
		} catch (IOException e) {
			// If the check drawables fail to load, the box keeps its platform default button
			// drawable.
			e.printStackTrace();
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = 10 * mLayoutWidth / 600;
		checkBox.setLayoutParams(params);
		checkBox.setPadding(0, 0, 0, 0);
		checkBox.setChecked(true);
		return checkBox;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	public void setOnBoxChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckBox.setOnCheckedChangeListener(listener);
	}

	public void setOnTextClickListener(OnClickListener listener) {
		mTextView.setOnClickListener(listener);
	}

	public void setTextColor(int color) {
		mTextView.setTextColor(color);
	}

	public boolean isChecked() {
		return mCheckBox.isChecked();
	}

	public void setChecked(boolean checked) {
		mCheckBox.setChecked(checked);
	}

	private OnClickListener mDefaultClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggling through setChecked also fires any listener set with setOnBoxChangeListener.
			mCheckBox.setChecked(!mCheckBox.isChecked());
		}
	};
}
