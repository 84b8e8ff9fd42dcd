/*
 * Shows the upgrade-success message with the new account name highlighted and a single confirm
 * button; the title has no back action. The message is built from a template whose placeholder is
 * replaced by the new account. Pressing the button calls the finish listener set by the caller, if
 * any.
 */
package com.elvano.sdk.platform.module.account.upgrade.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class GuestUpgradeSuccessLayout extends ScrollView {

	/**
	 * Both account values must be assigned before init, because building the message reads
	 * mUpdataAccount.
	 */
	private String mGuestAccount = "";
	private String mUpdataAccount = "";
	private int mLayoutWidth;
	private onUpdataFinishListener mUpdataFinishListener;
	private UpgradePasswrodBtn mFinishBtn;

	public GuestUpgradeSuccessLayout(Context context, String guestAccount,
			String updataAccount) {
		super(context);
		mGuestAccount = guestAccount;
		mUpdataAccount = updataAccount;
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private LinearLayout createLinearLayout(Context context) {
		TitleLayout title = new TitleLayout(context);
		title.setText("升级成功");
		title.setEnableBack(false);
		TextView textview = createTextViewLayout(context);
		mFinishBtn = new UpgradePasswrodBtn(context);
		mFinishBtn.setBtnText("知道了");
		// The listener field is read at click time, so setUpdataFinishListener may be called after
		// construction and still takes effect.
		mFinishBtn.setListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mUpdataFinishListener != null){
					mUpdataFinishListener.onClick();
				}
			}
		});
		LinearLayout parent = createParentLayout(context);
		parent.addView(title);
		parent.addView(textview);
		parent.addView(mFinishBtn);
		return parent;
	}

	private TextView createTextViewLayout(Context context) {
		TextView textView = new TextView(context);
		String content = "您已成功将游客账号升级为游族账号#account，以后请您用该账号登录游戏。";
		// Replacing the placeholder with the account, e.g. "abc123", puts that name into the
		// sentence before the span is computed.
		content = content.replace("#account", mUpdataAccount);
		SpannableString ss = new SpannableString(content);
		textView.setTextColor(Color.INPUT_EDIT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * mLayoutWidth / 600);
		// The span starts at the first place the account text occurs and covers its length, e.g. 6
		// characters for "abc123", in the title color.
		final int index = content.indexOf(mUpdataAccount);
		ss.setSpan(new ForegroundColorSpan(Color.TITLE_TEXT), index, index
				+ mUpdataAccount.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
		int space = 20 * mLayoutWidth / 600;
		textView.setPadding(space / 2, space / 2, 0, space / 2);
		return textView;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout parent = new LinearLayout(context);
		parent.setBackgroundDrawable(new RoundCorner(context, Color.BACGROUND));
		parent.setOrientation(LinearLayout.VERTICAL);
		int dp30 = 30 * mLayoutWidth / 600;
		parent.setPadding(dp30, 0, dp30, dp30);
		FrameLayout.LayoutParams layoutParams = new LayoutParams( mLayoutWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 20 * mLayoutWidth / 600;
		layoutParams.rightMargin = 20 * mLayoutWidth / 600;
		parent.setLayoutParams(layoutParams);
		return parent;
	}
	
	public void setUpdataFinishListener(onUpdataFinishListener listener){
		this.mUpdataFinishListener = listener;
	}
	
	/**
	 * A class with an empty onClick rather than an interface, so callers subclass it and override
	 * onClick; without an override the button does nothing.
	 */
	public static class onUpdataFinishListener{
		public void onClick(){}
	}
}
