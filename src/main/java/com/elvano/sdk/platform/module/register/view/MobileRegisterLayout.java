/*
 * Builds a scrollable phone-number registration form entirely in code: a title, a tip line, a
 * phone input, one button and a two-colour link to ordinary account registration, stacked in a
 * rounded white vertical panel. Every size is the width from LayoutUtils scaled against a 600
 * reference. The host attaches behaviour after construction: setOnNextClickListener validates the
 * number before passing it out, and setOnNormalRegisterListener handles the link. Both setters
 * depend on the fields the constructor fills in while building the views.
 */
package com.elvano.sdk.platform.module.register.view;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

public class MobileRegisterLayout extends ScrollView {
	private InputLayout mInputLayout;
	private BtnLayout mBtnLayout;
	private TextView mNormalRegister;

	/**
	 * Panel width in pixels. Every size here is this value times n/600, so a width of 1200 gives
	 * 56px tip text from 28/600.
	 */
	private int mLayoutWidth;

	public MobileRegisterLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Must be set before any child is built, because every scaled size below reads it.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private LinearLayout createLinearLayout(Context context) {
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setText("手机号注册");
		TextView textView = createTipText(context);
		mInputLayout = new InputLayout(context);
		mInputLayout.setInputType(InputType.TYPE_CLASS_PHONE);
		mInputLayout.setText("手机号：");
		mInputLayout.setHint("用于接收验证短信");
		mBtnLayout = createBtnLayout(context);

		// Kept in a field so setOnNormalRegisterListener can attach a click handler to it later.
		mNormalRegister = createBottomLayout(context);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(titleLayout);
		linearLayout.addView(textView);
		linearLayout.addView(mInputLayout);
		linearLayout.addView(mBtnLayout);
		linearLayout.addView(mNormalRegister);
		return linearLayout;
	}

	private TextView createTipText(Context context) {
		TextView textView = new TextView(context);
		textView.setText("使用手机注册安全性高且方便记忆");
		textView.setTextColor(Color.DEFAULT_TEXT);
		// Integer maths multiplies before dividing by 600, so the ratio is not truncated to zero.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
		return textView;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout btnLayout = new BtnLayout(context);
		btnLayout.setVisible(true, false);
		btnLayout.setLeftText("下一步");
		return btnLayout;
	}

	private TextView createBottomLayout(Context context) {
		TextView textView = new TextView(context);
		String text = "您也可以选择普通账号注册";
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
		// Indices 0 to 5 take the plain colour and index 6 to the end takes the link colour. The
		// split is a fixed index, so rewording the text needs a matching change here.
		spannableStr.setSpan(new ForegroundColorSpan(Color.DEFAULT_TEXT), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStr.setSpan(new ForegroundColorSpan(Color.PROTOCAL_TEXT), 6, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(spannableStr);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		int padding = mLayoutWidth * 20 / 600;
		// Left inset is half the vertical padding and the right inset is zero.
		textView.setPadding(padding / 2, padding, 0, padding);
		return textView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new WhiteRoundCorner(context));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		linearLayout.setPadding(padding, 0, padding, 0);
		// Uses FrameLayout params because ScrollView lays out its child as a FrameLayout does. The
		// panel is exactly mLayoutWidth wide, with 20/600 margins on each side.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		linearLayout.setLayoutParams(params);

		return linearLayout;
	}

	/**
	 * A null listener is ignored, so the button keeps whatever handler it already had.
	 */
	public void setOnNextClickListener(final onNextClickListener listener) {
		if (listener != null) {
			mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneNumber = mInputLayout.getText();
					// Checks stop at the first failure and show a toast: empty input, fewer than 6
					// characters, then Tools.isPhone. Only input that passes all three reaches the
					// listener. For example, "12345" stops at the length check and never reaches
					// Tools.isPhone.
					if (TextUtils.isEmpty(phoneNumber)) {
						ToastUtils.show(getContext(), "请输入手机号码");
					} else if (phoneNumber.length() < 6) {
						ToastUtils.show(getContext(), "请输入正确的手机号码");
					} else if (!Tools.isPhone(phoneNumber)) {
						ToastUtils.show(getContext(), "请输入正确的手机号码");
					} else {
						listener.onClick(phoneNumber);
					}
				}
			});
		}
	}

	public void setOnNormalRegisterListener(View.OnClickListener listener) {
		mNormalRegister.setOnClickListener(listener);
	}

	public interface onNextClickListener {
		void onClick(String phoneNumber);
	}
}
