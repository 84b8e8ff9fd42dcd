/*
 * Single full-width action button inside a horizontal LinearLayout, sized from
 * LayoutUtils.getLayoutWidth on a 600-unit design scale. The constructor builds the button at
 * once, so setBtnText, setListener and setBtnClick act on it directly.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;

public class ForgotpassportBtn extends LinearLayout {
	public ForgotpassportBtn forgetpasswordBtn;
	private int mLayoutWidth;
	private Button btn;

	public ForgotpassportBtn(Context context) {
		super(context);
		init(context, -1);
	}

	/**
	 * A negative topMargin means the default of 20 design units is used. The row is 94 units tall,
	 * which is 141 px when the layout width is 900.
	 */
	private void init(Context context, int topMargin) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		if (topMargin < 0)
			topMargin = 20 * mLayoutWidth / 600;
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				94 * mLayoutWidth / 600);
		layoutParams.topMargin = topMargin;
		setLayoutParams(layoutParams);

		btn = createButton(
				context,
				DrawableUtils.newSelector(new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL),
						new RoundCorner(context, Color.FORGOTPASSPASS_BTN)), topMargin);
		addView(btn);
	}

	private Button createButton(Context context, Drawable bg, int bottnMagin) {
		Button btn = new Button(context);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * mLayoutWidth / 600);
		btn.setBackgroundDrawable(bg);
		btn.setGravity(Gravity.CENTER);
		int padding = 20 * mLayoutWidth / 600;
		btn.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 lets the button take the whole row width.
		LayoutParams ltp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		btn.setLayoutParams(ltp);
		return btn;
	}

	public void setBtnText(String text) {
		btn.setText(text);
	}

	public void setListener(OnClickListener onClickListener) {
		btn.setOnClickListener(onClickListener);

	}

	/**
	 * Turns off clicks and replaces the selector background with a flat color, so no pressed state
	 * is shown afterwards.
	 */
	public void setBtnClick() {
		btn.setClickable(false);
		btn.setBackgroundColor(Color.FORGOTPASSPASS_BTN);
	}

}
