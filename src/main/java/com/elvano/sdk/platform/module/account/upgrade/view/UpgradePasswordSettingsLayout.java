/*
 * Builds the scrollable password step of the account upgrade: a title, a tip line, a masked
 * password input, a row with a show-password box and a terms box, and a finish button. Sizes are
 * fractions of the LayoutUtils width, written as n/600. The finish button validates before calling
 * back: the terms box must be ticked, the password must be non-empty and at least 6 characters,
 * and GuestUpgradeManager.StringFilter must not flag it. Only then does the listener from
 * setOnButtonClickLitener receive the password, so that method has to be called for the button to
 * do anything.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.CheckBoxLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeManager;

public class UpgradePasswordSettingsLayout extends ScrollView {

	/**
	 * Title, input, button and terms box are kept as fields because the public setters and the
	 * click check reach them after construction.
	 */
	private TitleLayout mTitleLayout;
	private InputLayout mInputLayout;
	private BtnLayout mBtnLayout;
	private CheckBoxLayout mProtocalLayout;

	private int mLayoutWidth;

	public UpgradePasswordSettingsLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private LinearLayout createLinearLayout(Context context) {
		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setText("设置密码");
		TextView mTipLayout = createTextView(context);
		mTipLayout.setText("设置密码后，即可用手机号登录游戏");
		mInputLayout = new InputLayout(context, 0);
		// The field starts masked; the show-password box below switches the masking on the same
		// EditText.
		mInputLayout.setPassword(true);
		mInputLayout.setText("密码：");
		mInputLayout.setHint("6-20个字符");

		LinearLayout boxLayout = createBoxs(context);

		mBtnLayout = createBtnLayout(context);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mTipLayout);
		linearLayout.addView(mInputLayout);
		linearLayout.addView(boxLayout);
		linearLayout.addView(mBtnLayout);

		return linearLayout;
	}

	private TextView createTextView(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(Color.INPUT_EDIT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30
				/ 600);
		textView.setLayoutParams(params);
		return textView;
	}

	private LinearLayout createBoxs(Context context) {
		LinearLayout parent = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		CheckBoxLayout showPswLayout = new CheckBoxLayout(context);
		showPswLayout.setText("显示密码");
		showPswLayout.setChecked(false);
		// Checking the box swaps in HideReturnsTransformationMethod so the text shows in plain
		// form, and unchecking restores PasswordTransformationMethod; the box starts unchecked to
		// match the masked field.
		showPswLayout.setOnBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				EditText editText = mInputLayout.getEditText();
				if (isChecked) {
					editText.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					editText.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}
			}
		});
		// Weight 1 with zero width lets the show-password box take the spare row width, pushing
		// the terms box to the right edge.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1.0f);
		showPswLayout.setLayoutParams(leftParams);

		// The terms box has no initial checked state set here, and the finish button refuses to
		// proceed until it is ticked.
		mProtocalLayout = new CheckBoxLayout(context);
		mProtocalLayout.setText("游族用户服务协议");
		mProtocalLayout.setTextColor(Color.PROTOCAL_TEXT);
		parent.addView(showPswLayout);
		parent.addView(mProtocalLayout);
		parent.setLayoutParams(params);
		return parent;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout btnLayout = new BtnLayout(context,
				0, ((mLayoutWidth * 40) / 600));
		btnLayout.setVisible(true, false);
		btnLayout.setLeftText("完成升级");
		return btnLayout;
	}

	/**
	 * The parent is added to this ScrollView, so FrameLayout params carry the full reference width
	 * and the 20/600 side margins.
	 */
	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(new WhiteRoundCorner(context));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		linearLayout.setPadding(padding, 0, padding, 0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	/**
	 * Both setters change the labels set during construction, so the same layout can be reused
	 * with different wording.
	 */
	public void setTitle(String title) {
		mTitleLayout.setText(title);
	}

	public void setButtonText(String btnText) {
		mBtnLayout.setLeftText(btnText);
	}

	/**
	 * Only the text of the terms box is wired to the listener, so tapping its label can open the
	 * terms without changing the tick.
	 */
	public void setOnProtocalListener(OnClickListener listener) {
		mProtocalLayout.setOnTextClickListener(listener);
	}

	/**
	 * The listener may be null; the checks and their toasts still run, but a valid password is
	 * then not passed anywhere.
	 */
	public void setOnButtonClickLitener(final onButtonClickListener listener) {
		mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The terms check comes first, so with the box unticked even an empty password
				// gets only the terms message.
				if (!mProtocalLayout.isChecked()) {
					ToastUtils.show(getContext(), "您还未同意游族用户服务协议");
					return;
				}
				if (mInputLayout.getEditText().length() <= 0) {
					ToastUtils.show(getContext(), "密码不能为空");
					return;
				}
				// The minimum is inclusive of 6, for example a 5-character password is rejected
				// and a 6-character one goes on to the filter check.
				if (mInputLayout.getEditText().length() < 6) {
					ToastUtils.show(getContext(), "密码长度不能小于6位");
					return;
				}
				// A true result from StringFilter means the password contains a disallowed
				// character, per the toast, and stops the flow.
				if(GuestUpgradeManager.StringFilter(mInputLayout.getText())){
					ToastUtils.show(getContext(), "密码不能包含空格键、双引号、单引号");
					return;
				}
				if (listener != null) {
					listener.onClick(mInputLayout.getText());
				}

			}
		});
	}

	public static interface onButtonClickListener {
		public void onClick(String pwd);
	}
}
