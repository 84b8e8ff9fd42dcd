/*
 * Shows a scrollable notice card: a title bar without a back button, a body text and a left button
 * labelled "确定", stacked in a rounded vertical LinearLayout. The default body advises upgrading a
 * guest account. setTitle, setContent and setOnButtonClickListener let callers replace the texts
 * and handle the button.
 */
package com.elvano.sdk.platform.module.login.view;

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

public class BulletinLayout extends ScrollView {

	private int mLayoutWidth;
	private TitleLayout mTitleLayout;
	private TextView mContentText;
	private BtnLayout mBtnLayout;

	public BulletinLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {

		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setEnableBack(false);

		mContentText = createTextViewLayout(context);
		mBtnLayout = new BtnLayout(context);
		mBtnLayout.setLeftText("确定");
		mBtnLayout.setVisible(true, false);

		LinearLayout ll = createParentLayout(context);
		ll.addView(mTitleLayout);
		ll.addView(mContentText);
		ll.addView(mBtnLayout);

		return ll;
	}

	private TextView createTextViewLayout(Context context) {

		TextView tv = new TextView(context);
		String content = "您当前使用的账号为游客账号，容易遗失且不方便记忆，建议您进行账号升级。账号升级后并不会改变您原游客账号上的所有信息。";

		tv.setText(content);
		tv.setTextColor(Color.INPUT_EDIT_TEXT);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		int padding = mLayoutWidth * 20 / 600;
		// Half of the 20/600 padding goes on the left, top and bottom, which is 10 px at a width
		// of 600; there is none on the right.
		tv.setPadding(padding / 2, padding / 2, 0, padding / 2);
		return tv;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundDrawable(new RoundCorner(context, Color.BACGROUND));
		ll.setOrientation(LinearLayout.VERTICAL);
		// Sides and bottom get 30/600 of the layout width and the top gets none, so the title sits
		// at the card's top edge.
		int padding = mLayoutWidth * 30 / 600;
		ll.setPadding(padding, 0, padding, padding);
		// ScrollView is a FrameLayout, so its child takes FrameLayout parameters: the full layout
		// width, with 20/600 side margins.
		LayoutParams layoutParams = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = mLayoutWidth * 20 / 600;
		layoutParams.rightMargin = mLayoutWidth * 20 / 600;
		ll.setLayoutParams(layoutParams);
		return ll;
	}

	public void setTitle(String text) {
		mTitleLayout.setText(text);
	}

	public void setContent(String text) {
		mContentText.setText(text);
	}

	public void setOnButtonClickListener(View.OnClickListener onClickListener) {
		mBtnLayout.setLeftButtonListener(onClickListener);
	}
}
