/*
 * Builds one drop-down row: a single-line username TextView fills the space left of a square
 * delete icon that is pinned to the right edge, and all sizes are fractions of the layout width.
 * The delete listener is stored as well as attached, so an adapter can fetch it again and point it
 * at another account when the row is reused.
 */
package com.elvano.sdk.platform.module.login.view;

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

public class AccountItemLayout extends RelativeLayout {
	/**
	 * Fixed id set on the delete image; the text view's LEFT_OF rule refers to it to stay clear of
	 * the icon.
	 */
	private final int ID_IMAGE = 1;
	private int mLayoutWidth;
	private View.OnClickListener mDeleteClickListener;
	private TextView mTextView;
	private ImageView mDeleteImage;

	public AccountItemLayout(Context context) {
		super(context);
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);

		mDeleteImage = createDeleteImage(context);
		mTextView = createTextView(context);

		addView(mDeleteImage);
		addView(mTextView);
		// Minimum row height is 94/600 of the layout width, or 94 px at a width of 600.
		setMinimumHeight(mLayoutWidth * 94 / 600);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	private TextView createTextView(Context context) {

		TextView textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setTextColor(Color.DEFAULT_TEXT);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// Text size is 35/600 of the layout width in pixels, with side padding of 25/600.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 35
				/ 600);

		int padding = mLayoutWidth * 25 / 600;
		textView.setPadding(padding, 0, padding, 0);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lp.addRule(RelativeLayout.LEFT_OF, ID_IMAGE);
		textView.setLayoutParams(lp);

		return textView;
	}

	private ImageView createDeleteImage(Context context) {
		// The icon is a square of 55/600 of the layout width with a 15/600 right margin, so 55 px
		// and 15 px at a width of 600.
		LayoutParams layoutParams = new LayoutParams(mLayoutWidth * 55 / 600,
				mLayoutWidth * 55 / 600);
		layoutParams.rightMargin = mLayoutWidth * 15 / 600;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		int padding = mLayoutWidth * 10 / 600;
		ImageView imageView = new ImageView(context);
		imageView.setId(ID_IMAGE);
		imageView.setPadding(padding, padding, padding, padding);

		imageView.setImageDrawable(DrawableUtils.getDrawable(context,
						"yz_ic_clear"));

		imageView.setLayoutParams(layoutParams);
		return imageView;
	}

	public void setText(String text) {
		mTextView.setText(text);
	}

	/**
	 * Keeps the listener so getOnDeleteClickListener can return the same object that is attached
	 * to the icon.
	 */
	public void onDeleteClickListener(View.OnClickListener onClickListener) {
		mDeleteClickListener = onClickListener;
		mDeleteImage.setOnClickListener(onClickListener);
	}

	public View.OnClickListener getOnDeleteClickListener() {
		return mDeleteClickListener;
	}
}
