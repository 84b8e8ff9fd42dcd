/*
 * Builds a scrollable password-setting form: a title, a password input, a row with a show-password
 * box and a service-agreement box, and one confirm button. These sit in a rounded white panel
 * scaled from the LayoutUtils width over a 600 reference. The show-password box changes how the
 * input displays its text as it is toggled. setOnButtonClickLitener checks length, agreement and
 * forbidden characters before passing the password out. setTitle and setButtonText let the same
 * form carry other wording, and every public method relies on views the constructor creates.
 */
package com.elvano.sdk.platform.module.register.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.CheckBoxLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeManager;

public class PasswordSettingsLayout extends ScrollView {
	private TitleLayout mTitleLayout;
	private InputLayout mInputLayout;
	private BtnLayout mBtnLayout;
	private CheckBoxLayout mProtocalLayout;

	/**
	 * Panel width in pixels; sizes below are this value times n/600.
	 */
	private int mLayoutWidth;

	public PasswordSettingsLayout(Context context) {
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
		mInputLayout = new InputLayout(context, 0);
		mInputLayout.setPassword(true);
		mInputLayout.setText("密码：");
		mInputLayout.setHint("6-20个字符");
		LinearLayout boxLayout = createBoxs(context);
		mBtnLayout = createBtnLayout(context);

		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(mTitleLayout);
		linearLayout.addView(mInputLayout);
		linearLayout.addView(boxLayout);
		linearLayout.addView(mBtnLayout);
		return linearLayout;
	}

	private LinearLayout createBoxs(Context context) {
		LinearLayout parent = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		CheckBoxLayout showPswLayout = new CheckBoxLayout(context);
		showPswLayout.setText("显示密码");
		// Only the display changes: the hide-returns method shows plain text, the password method
		// masks it, and the stored text stays the same.
		showPswLayout.setOnBoxChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EditText editText = mInputLayout.getEditText();
				if (isChecked) {
					// 显示密码
					editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					// 隐藏密码
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		// Zero width with weight 1 gives this box all the row space the agreement box leaves free,
		// which keeps the agreement box at the right end.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		showPswLayout.setLayoutParams(leftParams);
		showPswLayout.setChecked(false);

		// Kept in a field because the submit check reads isChecked and setOnProtocalListener
		// attaches to its text.
		mProtocalLayout = new CheckBoxLayout(context);
		mProtocalLayout.setText("游族用户服务协议");
		mProtocalLayout.setTextColor(Color.PROTOCAL_TEXT);

		parent.addView(showPswLayout);
		parent.addView(mProtocalLayout);
		parent.setLayoutParams(params);
		return parent;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout btnLayout = new BtnLayout(context, 0, mLayoutWidth * 40 / 600);
		btnLayout.setVisible(true, false);
		btnLayout.setLeftText("完成注册");
		return btnLayout;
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

	/**
	 * Lets callers reuse this form under a different heading; the title view exists from
	 * construction onward.
	 */
	public void setTitle(String text) {
		mTitleLayout.setText(text);
	}

	public void setButtonText(String text) {
		mBtnLayout.setLeftText(text);
	}

	/**
	 * Unlike the other register forms here, a handler is installed even for a null listener. The
	 * checks and toasts still run, but a password that passes goes nowhere.
	 */
	public void setOnButtonClickLitener(final onButtonClickListener listener) {
		mBtnLayout.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order: empty, under 6 characters, agreement unchecked, then StringFilter. Only
				// the first failure is reported, so a 4-character password with the box unticked
				// shows just the length toast. The length checks read the EditText's raw length,
				// and the later checks use getText().
				if (mInputLayout.getEditText().length() <= 0) {
					ToastUtils.show(getContext(), "密码不能为空");
				} else if (mInputLayout.getEditText().length() < 6) {
					ToastUtils.show(getContext(), "密码长度不能小于6位");
				} else if (!mProtocalLayout.isChecked()) {
					ToastUtils.show(getContext(), "您还未同意游族用户服务协议");
				} else if (GuestUpgradeManager.StringFilter(mInputLayout.getText())) {
					ToastUtils.show(getContext(), "密码不能包含空格键、双引号、单引号");
				} else {
					if (listener != null) {
						listener.onClick(mInputLayout.getText());
					}
				}
			}
		});
	}

	/**
	 * Clicks on the agreement text go to this listener, separately from ticking the box itself.
	 */
	public void setOnProtocalListener(OnClickListener listener) {
		mProtocalLayout.setOnTextClickListener(listener);
	}

	/**
	 * Receives the password only after all checks in the button handler have passed.
	 */
	public interface onButtonClickListener {
		void onClick(String password);
	}
}
