/*
 * Builds the phone-number step of the guest upgrade: a title, a tip, a phone number field, a next
 * button and a bottom link back to the normal account upgrade. The field is prefilled from
 * GuestUpgradeManager's static number when that is not empty, so a number entered earlier shows
 * again. Sizes scale from the layout width on a 600-unit basis, and the next button passes the
 * number on only after a basic length check.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeManager;

public class GuestUpgradeMobileLayout extends ScrollView {

	private int mLayoutWidth;
	private InputLayout mInputLayout;
	private BtnLayout mBtnLayout;
	private TextView mNormalRegister;

	public GuestUpgradeMobileLayout(Context context) {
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
		TextView tip = createTipText(context);
		mInputLayout = new InputLayout(context);
		mInputLayout.setText("手机号：");
		mInputLayout.setHint("用于接收验证短信");
		// Read once during construction; a later change to the static number does not update a
		// screen that is already built.
		if(!TextUtils.isEmpty(GuestUpgradeManager.guestUpdataMobileNum)){
			mInputLayout.setEditText(GuestUpgradeManager.guestUpdataMobileNum);
		}
		mInputLayout.setInputType(3);

		mBtnLayout = createBtnLayout(context);
		mNormalRegister = createBottomLayout(context);
		LinearLayout parent = createParentLayout(context);
		parent.addView(title);
		parent.addView(tip);
		parent.addView(mInputLayout);
		parent.addView(mBtnLayout);
		parent.addView(mNormalRegister);
		return parent;
	}

	private TextView createTipText(Context context) {
		TextView tip = new TextView(context);
		tip.setText("使用手机注册安全性高且方便记忆");
		tip.setTextColor(Color.DEFAULT_TEXT);
		// Raw pixel size scaled from width, e.g. 28 at width 600 and 42 at width 900.
		tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * mLayoutWidth / 600);
		return tip;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout view = new BtnLayout(context);
		view.setVisible(true, false);
		view.setLeftText("下一步");
		return view;
	}
	
	private TextView createBottomLayout(Context context){
		TextView text = new TextView(context);
		String content = "您也可以选择普通账号注册";
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		
		ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.DEFAULT_TEXT);
		ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(Color.PROTOCAL_TEXT);
		
		// Gray covers index 0 to 6 and the link color covers 6 to 12, the last six characters of
		// this 12-character text about normal account registration.
		builder.setSpan(grayColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		builder.setSpan(blueColorSpan, 6, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		text.setText(builder);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*mLayoutWidth / 600);
		int space = 20 * mLayoutWidth / 600;
		// Unlike the other screens, the bottom gap sits here in this text's bottom padding because
		// the parent below has no bottom padding.
		text.setPadding(space/2, space, 0,space);
		return text;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundDrawable(new WhiteRoundCorner(context));
		parent.setOrientation(LinearLayout.VERTICAL);
		int dp30 = 30 * mLayoutWidth / 600;
		parent.setPadding(dp30, 0, dp30, 0);
		FrameLayout.LayoutParams layoutParams = new LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20 * mLayoutWidth / 600;
		layoutParams.rightMargin = 20 * mLayoutWidth / 600;
		parent.setLayoutParams(layoutParams);
		return parent;
	}

	/**
	 * A null listener leaves the button with no handler at all, so pressing it then does nothing,
	 * not even the checks.
	 */
	public void setOnNextClickListener(final onNextClickListener listener) {
		if (listener != null) {
			mBtnLayout.setLeftButtonListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String phoneNumber = mInputLayout.getText();
					// Empty or null input shows the first toast; anything under 6 characters, e.g.
					// "12345", shows the second; the trimmed-or-not text from getText is passed as
					// is.
					if (TextUtils.isEmpty(phoneNumber)) {
						ToastUtils.show(getContext(), "请输入手机号码");
					} else if (phoneNumber.length() < 6) {
						ToastUtils.show(getContext(), "请输入正确的手机号码");
					} else {
					    listener.onClick(phoneNumber);
					}
				}
			});
		}
	}
	
	public static interface onNextClickListener{
		public void onClick(String phoneNumber);
	}

	/**
	 * The bottom text as a whole takes the click, letting callers switch back to normal
	 * registration.
	 */
	public void setOnNormalRegisterListener(OnClickListener OnClickListener) {
		mNormalRegister.setOnClickListener(OnClickListener);
	}
}
