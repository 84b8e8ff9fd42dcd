/*
 * Builds a guest upgrade card with a title, a tip line, a phone input and a button row labelled
 * only on its left button. The view has no click behaviour until setOnNextClickListener is called.
 * That method's handler checks the input at click time: it shows a toast if the input is empty,
 * another toast if Tools.isPhone rejects it, and otherwise passes the number to the listener.
 */
package com.elvano.sdk.platform.module.bind.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

/**
 * Covers the deprecated setBackgroundDrawable call in createParentLayout.
 */
@SuppressWarnings("deprecation")
public class GuestBindLayout extends ScrollView {

	private InputLayout mInputLayout;

	/**
	 * createBtnLayout sets this during construction, so setOnNextClickListener can attach to it
	 * right away.
	 */
	private BtnLayout mBtnLayout;

	private int mLayoutWidth;

	public GuestBindLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private LinearLayout createLinearLayout(Context context) {

		TitleLayout title = new TitleLayout(context);
		title.setText("升级为手机账号");

		TextView tipText = createTipText(context);

		mInputLayout = new InputLayout(context);
		mInputLayout.setText("手机号：");
		mInputLayout.setHint("用于接收验证短信");
		mInputLayout.setInputType(InputType.TYPE_CLASS_PHONE);

		mBtnLayout = createBtnLayout(context);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(title);
		linearLayout.addView(tipText);
		linearLayout.addView(mInputLayout);
		linearLayout.addView(mBtnLayout);
		return linearLayout;
	}

	private TextView createTipText(Context context) {
		TextView tipText = new TextView(context);
		tipText.setText("使用手机注册安全性高且方便记忆");
		tipText.setTextColor(Color.DEFAULT_TEXT);
		// The tip has no explicit layout params, so it takes the vertical LinearLayout's defaults
		// when added. Its text size is 28/600 of the width, for example 33 px at a width of 720
		// after integer division.
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
		return tipText;
	}

	private BtnLayout createBtnLayout(Context context) {
		final BtnLayout btnLayout = new BtnLayout(context);
		// This row is configured with a single "next" label on the left, and only the left button
		// gets a listener in this class.
		btnLayout.setVisible(true, false);
		btnLayout.setLeftText("下一步");
		return btnLayout;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new WhiteRoundCorner(context));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		linearLayout.setPadding(padding, 0, padding, padding);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	public void setOnNextClickListener(onUpdataNextClickListener listener) {
		// A null argument changes nothing, so any handler installed earlier stays in place.
		if (listener != null) {
			mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
				public void onClick(View v) {
					String phoneNumber = mInputLayout.getText();
					// The empty check runs before the format check so blank input gets its own
					// message; isEmpty also treats null as empty.
					if (TextUtils.isEmpty(phoneNumber)) {
						ToastUtils.show(getContext(), "请输入手机号码");
					} else if (!Tools.isPhone(phoneNumber)) {
						ToastUtils.show(getContext(), "请输入正确的手机号码");
					} else {
						// This point is reached only after both checks pass, so the listener never
						// receives an empty or rejected number.
						listener.onClick(phoneNumber);
					}
				}
			});
		}
	}

	/**
	 * This is the single callback that receives a phone number that has passed validation.
	 */
	public interface onUpdataNextClickListener {

		public void onClick(String phone);

	}
}
