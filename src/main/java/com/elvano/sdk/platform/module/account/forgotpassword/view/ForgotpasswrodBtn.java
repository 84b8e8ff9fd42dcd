/*
 * A full-width row that holds a single styled button, with all sizes scaled from
 * LayoutUtils.getLayoutWidth against a base width of 600. Callers set the label with setBtnText
 * and the click handler with setListener, and both go straight to the inner button.
 */
package com.elvano.sdk.platform.module.account.forgotpassword.view;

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

public class ForgotpasswrodBtn extends LinearLayout {

	private Button btn;
	private int mLayoutWidth;
	public ForgotpasswrodBtn forgetpasswordBtn;

	public ForgotpasswrodBtn(Context context) {
		super(context);
		init(context,-1);
	}

	
	private void init(Context context, int marginTop) {

		mLayoutWidth =  LayoutUtils.getLayoutWidth(context);
		if(marginTop<0){
			// A negative marginTop selects the default of 20/600 of the layout width, so a 1080 px
			// width gives 36 px. Multiplying before dividing keeps integer division from dropping
			// precision.
			marginTop= mLayoutWidth * 20 / 600;
		}
		// The row height is 94/600 of the width, so 1080 px gives 169 px after truncation.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth * 94/ 600);
		params.topMargin=marginTop;
		setLayoutParams(params);

		final RoundCorner cancel = new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL);
		final RoundCorner cancel_press = new RoundCorner(context, Color.RIGHT_BUTTON_SELECTED);
		// The selector pairs the normal and pressed round-corner drawables so the button changes
		// background while it is pressed.
		Drawable cancel_selector = DrawableUtils.newSelector(cancel, cancel_press);

		btn = createButton(context, cancel_selector, marginTop);

		addView(btn);
	}

	private Button createButton(Context context, Drawable drawable, int marginTop) {
		Button button = new Button(context);
		button.setTextColor(Color.WHITE);
		// The text size is in raw pixels (35/600 of the width), so it scales with the layout
		// rather than with the system font setting.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 35 / 600);
		button.setBackgroundDrawable(drawable);
		button.setGravity(Gravity.CENTER);
		int mBtnPadding = mLayoutWidth * 20 / 600;
		button.setPadding(0, mBtnPadding, 0, mBtnPadding);
		// A zero width with weight 1 makes the button take the whole horizontal space of this row.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		return button;
	}

	/**
	 * The constructor always creates btn first, so this and setListener never see a null button.
	 */
	public void setBtnText(String text) {
		btn.setText(text);
	}

	public void setListener(OnClickListener listener) {
		btn.setOnClickListener(listener);
	}

}
