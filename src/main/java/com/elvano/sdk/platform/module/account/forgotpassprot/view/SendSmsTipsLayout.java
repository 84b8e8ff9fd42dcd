/*
 * Horizontal row of a PointView dot followed by gray tip text. Sizes come from the screen's pixel
 * size rather than a layout width. Both children get the same fixed height, so the dot's radius
 * follows that height.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;

public class SendSmsTipsLayout extends LinearLayout {
	private TextView mTv = null;
	int layoutWidth = 0;
	int layoutHeight = 0;

	public SendSmsTipsLayout(Context context) {
		super(context);
		initPoint(context);
	}

	@SuppressWarnings("deprecation")
	private void initPoint(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screemWidth = dm.widthPixels;
		int screemHeight = dm.heightPixels;
		// With a 1080 by 1920 screen, layoutWidth is 900 and layoutHeight is 96, which gives 45 px
		// text and 15 px padding in createTextView.
		layoutWidth = screemWidth * 5 / 6;
		layoutHeight = screemHeight * 30 / 600;
		LayoutParams pointParams = new LayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOrientation(HORIZONTAL);
		setLayoutParams(pointParams);
		PointView pv = createPoint(context);

		// A fixed height here reaches PointView as an exact measure spec, so its measured height
		// is layoutHeight and its radius is half of that.
		addView(pv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeight));

		mTv = createTextView(context);
		addView(mTv, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, layoutHeight));
		getPvWidth(pv);
	}

	private PointView createPoint(Context context) {
		return new PointView(context, this);
	}

	private TextView createTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.GRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 30
				/ 600);
		int px20 = layoutWidth * 20 / 600;
		textView.setPadding(px20 / 2, px20 / 2, 0, px20 / 2);
		return textView;
	}

	public void setTextViewText(String str) {
		mTv.setText(str);

	}

	public void getTextViewWidth() {

	}

	public void getPvWidth(PointView pv) {
	}

}
