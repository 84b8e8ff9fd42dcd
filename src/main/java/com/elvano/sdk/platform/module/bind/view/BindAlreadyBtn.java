/*
 * Builds one full-width button row whose height, top margin, text size and padding are all
 * fractions of the layout width from LayoutUtils. The constructor sizes the row and then creates
 * the button, using a rounded normal/selected selector as its background. setBtnText and
 * setListener only pass through to that inner button.
 */
package com.elvano.sdk.platform.module.bind.view;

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

public class BindAlreadyBtn extends LinearLayout {
	private Button btn;
	public BindAlreadyBtn forgetpasswordBtn;

	private int mLayoutWidth;

	public BindAlreadyBtn(Context context) {
		super(context);
		init(context, -1);
	}

	/**
	 * A negative topMargin means "use the default" of 20/600 of the width. For example, a width of
	 * 720 gives a top margin of 24 and a row height of 720*94/600 = 112, because integer division
	 * drops the .8.
	 */
	private void init(Context context, int topMargin) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		int width = mLayoutWidth;
		
		if (topMargin < 0) {
			topMargin = width * 20 / 600;
		}
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, width * 94 / 600);
		p.topMargin = topMargin;

		setLayoutParams(p);
		
		// The selector swaps between the normal and selected rounded drawables as the button's
		// pressed state changes.
		btn =createButton(context, DrawableUtils.newSelector(new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL),
				new RoundCorner(context, Color.RIGHT_BUTTON_SELECTED)),topMargin);
		addView(btn);
	}

	private Button createButton(Context context, Drawable background,
			int bottonMargin) {
		Button btn = new Button(context);
		btn.setTextColor(Color.WHITE);
		// The size is set in raw pixels so the text scales with the layout width rather than
		// density: a width of 720 gives 42 px.
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 35 / 600);
		btn.setBackgroundDrawable(background);
		btn.setGravity(Gravity.CENTER);
		
		int padding=mLayoutWidth * 20 / 600;
		btn.setPadding(0, padding, 0, padding);

		// A width of 0 with weight 1 lets this only child fill the whole row.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);
		btn.setLayoutParams(p);

		return btn;
	}

	public void setBtnText(String text) {
		btn.setText(text);
	}
	
	public void setListener(View.OnClickListener onclick){
		btn.setOnClickListener(onclick);
	}
}
