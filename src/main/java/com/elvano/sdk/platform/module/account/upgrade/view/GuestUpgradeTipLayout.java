/*
 * Shows the prompt that suggests upgrading a guest account: a title without back action, an
 * explanatory text and two buttons. The left button is for putting off the upgrade and the right
 * one for starting it now; callers attach their handlers through the two setters. Sizes scale from
 * the layout width on a 600-unit basis, as on the other upgrade screens.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class GuestUpgradeTipLayout extends ScrollView {

	private int mLayoutWidth;
	private BtnLayout mBtnLayout;

	public GuestUpgradeTipLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {
		TitleLayout title = new TitleLayout(context);
		title.setText("账号升级");
		// Back is turned off so the user leaves this prompt only through one of the two buttons.
		title.setEnableBack(false);
		TextView textview = createTextViewLayout(context);
		mBtnLayout = new BtnLayout(context);
		mBtnLayout.setLeftText("下次再说");
		mBtnLayout.setRightText("立即升级");
		LinearLayout parent = createParentLayout(context);
		parent.addView(title);
		parent.addView(textview);
		parent.addView(mBtnLayout);
		return parent;
	}

	private TextView createTextViewLayout(Context context) {
		TextView textView = new TextView(context);
		// The text explains that guest accounts are easy to lose and that upgrading keeps the
		// existing account data.
		String content = "您当前使用的账号为游客账号，容易遗失且不方便记忆，建议您进行账号升级。账号升级后并不会改变您原游客账号上的所有信息。";
		textView.setText(content);
		textView.setTextColor(Color.CONTENT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
		int space = 20 * mLayoutWidth / 600;
		textView.setPadding(space / 2, space / 2, 0, space / 2);
		return textView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundDrawable(new RoundCorner(context, Color.BACGROUND));
		parent.setOrientation(LinearLayout.VERTICAL);
		// Scaled padding, e.g. 30 at width 600; the bottom padding keeps the buttons off the
		// rounded edge.
		int dp30 = 30 * mLayoutWidth / 600;
		parent.setPadding(dp30, 0, dp30, dp30);
		FrameLayout.LayoutParams layoutParams = new LayoutParams( mLayoutWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20 * mLayoutWidth / 600;
		layoutParams.rightMargin = 20 * mLayoutWidth / 600;
		parent.setLayoutParams(layoutParams);
		return parent;
	}

	/**
	 * The left button takes the handler for putting the upgrade off.
	 */
	public void setUpdataCancelListener(OnClickListener listener) {
		mBtnLayout.setLeftButtonListener(listener);
	}

	/**
	 * The right button takes the handler for starting the upgrade now.
	 */
	public void setUpdataConfirmListener(OnClickListener listener) {
		mBtnLayout.setRightButtonListener(listener);
	}

}
