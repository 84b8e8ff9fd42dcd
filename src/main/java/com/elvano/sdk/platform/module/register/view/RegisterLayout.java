/*
 * Builds a scrollable ordinary-account registration form: a title, account and password inputs, a
 * captcha area, a row with show-password and agreement boxes, a submit button, and a two-colour
 * link to phone registration. Everything sits in a rounded white panel scaled from the LayoutUtils
 * width over a 600 reference. setOnRegisterListener validates the agreement, captcha, account and
 * password in that order, then hands all four values out together. showCaptcha is called by the
 * host to reveal the captcha with a key, or to refresh it once it is showing. The listener setters
 * rely on the fields the constructor fills in.
 */
package com.elvano.sdk.platform.module.register.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.elvano.sdk.platform.common.view.CaptchaLayout;
import com.elvano.sdk.platform.common.view.CheckBoxLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class RegisterLayout extends ScrollView {
	private InputLayout mAccountLayout, mPasswordLayout;
	private CaptchaLayout mCaptchaLayout;
	private BtnLayout mBtnLayout;
	private CheckBoxLayout mProtocalLayout;

	private TextView mMobileRegister;

	/**
	 * Panel width in pixels. A width of 600 gives 30px link text and 30px side padding inside the
	 * panel.
	 */
	private int mLayoutWidth;

	public RegisterLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private LinearLayout createLinearLayout(Context context) {
		TitleLayout titleLayout = new TitleLayout(context);
		titleLayout.setText("普通账号注册");

		mAccountLayout = new InputLayout(context, 0);
		mAccountLayout.setText("账号：");
		mAccountLayout.setHint("5-20个字母数字组合");

		mPasswordLayout = new InputLayout(context);
		mPasswordLayout.setText("密码：");
		mPasswordLayout.setHint("6-20个字符");
		mPasswordLayout.setPassword(true);

		// Always added to the panel; whether it is on screen is driven by showCaptcha.
		mCaptchaLayout = new CaptchaLayout(context);

		LinearLayout boxLayout = createBoxs(context);
		mBtnLayout = createBtnLayout(context);
		mMobileRegister = createBottomLayout(context);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(titleLayout);
		linearLayout.addView(mAccountLayout);
		linearLayout.addView(mPasswordLayout);
		linearLayout.addView(mCaptchaLayout);
		linearLayout.addView(boxLayout);
		linearLayout.addView(mBtnLayout);
		linearLayout.addView(mMobileRegister);
		return linearLayout;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout btnLayout = new BtnLayout(context, 0);
		btnLayout.setVisible(true, false);
		btnLayout.setLeftText("完成注册");
		return btnLayout;
	}

	private LinearLayout createBoxs(Context context) {
		LinearLayout parent = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		CheckBoxLayout showPswLayout = new CheckBoxLayout(context);
		showPswLayout.setText("显示密码");
		// Set before the listener is attached, so this initial state runs no listener code.
		showPswLayout.setChecked(false);
		showPswLayout.setOnBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EditText editText = mPasswordLayout.getEditText();
				if (isChecked) {
					// 显示密码
					editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		// Zero width with weight 1 takes the free row space and pushes the agreement box to the
		// right.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		showPswLayout.setLayoutParams(leftParams);

		mProtocalLayout = new CheckBoxLayout(context);
		mProtocalLayout.setText("游族用户服务协议");
		mProtocalLayout.setTextColor(Color.PROTOCAL_TEXT);

		parent.addView(showPswLayout);
		parent.addView(mProtocalLayout);
		parent.setLayoutParams(params);
		return parent;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new WhiteRoundCorner(context));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		linearLayout.setPadding(padding, 0, padding, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mLayoutWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		linearLayout.setLayoutParams(params);

		return linearLayout;
	}

	private TextView createBottomLayout(Context context) {
		TextView textView = new TextView(context);
		String text = "您也可以选择手机号注册";
		SpannableStringBuilder spannableStr = new SpannableStringBuilder(text);
		// The colour split is fixed at index 6, the same as the phone form's link, so changing the
		// text means checking this index.
		spannableStr.setSpan(new ForegroundColorSpan(Color.DEFAULT_TEXT), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStr.setSpan(new ForegroundColorSpan(Color.PROTOCAL_TEXT), 6, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textView.setText(spannableStr);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		int padding = mLayoutWidth * 20 / 600;
		textView.setPadding(padding / 2, padding, 0, padding);
		return textView;
	}

	public void setOnProtocalListener(View.OnClickListener listener) {
		mProtocalLayout.setOnTextClickListener(listener);
	}

	/**
	 * A null listener is ignored, so the button keeps whatever handler it already had.
	 */
	public void setOnRegisterListener(final onRegisterListener listener) {
		if (listener != null) {
			mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The agreement box is checked first. Then mCaptchaLayout.isCorrect() gates
					// the rest; when it returns false, this code shows no toast and submits
					// nothing. Next come the account checks (empty, under 5, Tools.canRegister)
					// and the password checks (empty, under 6, Tools.isLegitimate). For example,
					// with the box ticked, a correct captcha and account "abc", only the length
					// toast appears and the password is never examined.
					if (!mProtocalLayout.isChecked()) {
						ToastUtils.show(getContext(), "您还未同意游族用户服务协议");
					} else if (mCaptchaLayout.isCorrect()) {
						if (mAccountLayout.getEditText().length() <= 0) {
							ToastUtils.show(getContext(), "账号不能为空");
						} else if (mAccountLayout.getEditText().length() < 5) {
							ToastUtils.show(getContext(), "账号长度不能小于5位");
						} else if (!Tools.canRegister(mAccountLayout.getText())) {
							ToastUtils.show(getContext(), "账号不合法");
						} else if (mPasswordLayout.getEditText().length() <= 0) {
							ToastUtils.show(getContext(), "密码不能为空");
						} else if (mPasswordLayout.getEditText().length() < 6) {
							ToastUtils.show(getContext(), "密码长度不能小于6位");
						} else if (!Tools.isLegitimate(mPasswordLayout.getText())) {
							ToastUtils.show(getContext(), "密码不能包含空格键、双引号、单引号");
						} else {
							// Passes the captcha text together with its key so the host can submit
							// both with the credentials.
							listener.onClick(mAccountLayout.getText(), mPasswordLayout.getText(), mCaptchaLayout.getText(),
									mCaptchaLayout.getCaptchaKey());
						}
					}
				}
			});
		}
	}

	/**
	 * View.isShown is true only when this view and all its ancestors are visible. So the first
	 * call reveals the captcha with the key, and later calls while it is on screen only refresh
	 * it, leaving the key passed here unused.
	 */
	public void showCaptcha(String captchaKey) {
		if (!mCaptchaLayout.isShown()) {
			mCaptchaLayout.show(captchaKey);
		} else {
			mCaptchaLayout.refresh();
		}
	}

	public void setOnMobileRegisterListener(View.OnClickListener listener) {
		mMobileRegister.setOnClickListener(listener);
	}

	/**
	 * Receives account, password, captcha text and captcha key, only after every check in the
	 * button handler has passed.
	 */
	public interface onRegisterListener {
		void onClick(String account, String password, String captcha, String captchaKey);
	}
}
