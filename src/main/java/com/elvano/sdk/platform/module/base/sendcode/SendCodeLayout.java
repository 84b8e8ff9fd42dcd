/*
 * Scrollable form for entering a code sent to a phone: a title, a tip line, a row with a numeric
 * input and a resend button, and a bottom button bar. Every size is a fraction of a base width
 * from LayoutUtils over 600 units. The resend button runs a 60-second countdown:
 * setButtonStyle(STYLE_WAITING) starts it, the runnable ticks once per second through the Handler
 * and calls setButtonStyle(STYLE_IDEL) at zero, and detaching cancels it. The owner supplies the
 * click listeners for resend and next.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;

public class SendCodeLayout extends ScrollView {
	public static final int STYLE_FAILED = 0x01;
	public static final int STYLE_WAITING = 0x02;
	public static final int STYLE_IDEL = 0x03;
	private TitleLayout mTitleLayout;
	private InputLayout mCodeLayout;
	private TextView mSendButton;
	private BtnLayout mBtnLayout;
	private int mLayoutWidth;

	/**
	 * Countdown length in seconds; mTime starts here and is put back to it only by the idle style.
	 */
	private final int MAX_TIME = 60;
	private int mTime = MAX_TIME;
	private Handler mHandler;
	/**
	 * Post-decrement shows the value before the decrement: with mTime 60 a tick shows "60s" and
	 * leaves 59. Once mTime reaches 0, the next tick switches the button to idle and stops
	 * re-posting.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (mTime <= 0) {
				setButtonStyle(STYLE_IDEL);
			} else {
				int time = mTime--;
				mSendButton.setText("重新发送\n" + time + "s");
				mHandler.postDelayed(mRunnable, 1000);
			}
		}
	};

	public SendCodeLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Created on the thread that builds the view, so countdown ticks run on that thread's
		// looper.
		mHandler = new Handler();
		// Each dimension below is width * n / 600, so a 94-unit row is 94 px on a 600 px base
		// width and 141 px on a 900 px one.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private LinearLayout createLinearLayout(Context context) {
		mTitleLayout = new TitleLayout(context);
		mTitleLayout.setText("填写验证码");
		TextView tipText = createTipText(context);
		// These builders assign mCodeLayout, mSendButton and mBtnLayout, which the public setters
		// use, so they must all run in the constructor.
		LinearLayout code = createCodeLayout(context);
		mBtnLayout = createBtnLayout(context);
		LinearLayout parent = createParentLayout(context);
		parent.addView(mTitleLayout);
		parent.addView(tipText);
		parent.addView(code);
		parent.addView(mBtnLayout);
		return parent;
	}

	private LinearLayout createCodeLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mLayoutWidth * 94 / 600);
		params.topMargin = mLayoutWidth * 20 / 600;
		layout.setLayoutParams(params);
		mCodeLayout = new InputLayout(context, 0);
		mCodeLayout.setHint("请输入验证码");
		mCodeLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Zero width with weight 1 lets the input take all the space that the fixed-width send
		// button leaves.
		params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.rightMargin = mLayoutWidth * 20 / 600;
		mCodeLayout.setLayoutParams(params);

		mSendButton = createButton(context);
		layout.addView(mCodeLayout);
		layout.addView(mSendButton);
		return layout;
	}

	private TextView createButton(Context context) {
		TextView btn = new TextView(context);
		btn.setText("重新发送");
		btn.setTextColor(Color.WHITE);
		btn.setGravity(Gravity.CENTER);
		Drawable normalDrawable = new RoundCorner(context, Color.LEFT_BUTTON_NORMAL);
		Drawable pressedDrawable = new RoundCorner(context, Color.LEFT_BUTTON_SELECTED);
		Drawable disabledDrawable = new RoundCorner(context, Color.DISABLED);
		Drawable bacground = DrawableUtils.newSelector(normalDrawable,
				pressedDrawable, pressedDrawable, disabledDrawable);
		btn.setBackgroundDrawable(bacground);
		// The button is 132/600 of the base width wide and as tall as the input row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutWidth * 132 / 600,
				mLayoutWidth * 94 / 600);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
		int padding = mLayoutWidth * 10 / 600;
		btn.setPadding(padding, 0, padding, 0);
		btn.setLayoutParams(params);
		return btn;
	}

	private TextView createTipText(Context context) {
		TextView textView = new TextView(context);
		textView.setText("已向您的手机发送验证码...");
		textView.setTextColor(Color.DEFAULT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 28 / 600);
		return textView;
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout layout = new BtnLayout(context);
		layout.setVisible(true, false);
		layout.setLeftText("下一步");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				mLayoutWidth * 94 / 600);
		params.bottomMargin = mLayoutWidth * 35 / 600;
		params.topMargin = mLayoutWidth * 20 / 600;
		layout.setLayoutParams(params);
		return layout;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundDrawable(new WhiteRoundCorner(context));
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = mLayoutWidth * 30 / 600;
		layout.setPadding(padding, 0, padding, 0);
		// FrameLayout params because ScrollView is a FrameLayout; the form is the full base width
		// with 20/600 side margins.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mLayoutWidth, LayoutParams.WRAP_CONTENT);
		params.leftMargin = mLayoutWidth * 20 / 600;
		params.rightMargin = mLayoutWidth * 20 / 600;
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * A null listener leaves any earlier one in place. Empty input shows a prompt toast and stops;
	 * otherwise the listener gets the entered text.
	 */
	public void setOnNextListener(final OnNextClickListener listener) {
		if (listener != null) {
			mBtnLayout.setLeftButtonListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mCodeLayout.getEditText().length() <= 0) {
						ToastUtils.show(getContext(), "请输入验证码");
					} else {
						listener.onClick(mCodeLayout.getText());
					}
				}
			});
		}
	}

	public void setButtonStyle(int style) {
		switch (style) {
		case STYLE_WAITING:
			// The countdown starts only while the button is enabled, so repeated calls during a
			// countdown never post a second runnable.
			if (mSendButton.isEnabled()) {
				mSendButton.setEnabled(false);
				mSendButton.setText("重新发送\n" + mTime + "s");
				mHandler.postDelayed(mRunnable, 1000);
			}
			break;
		// Reached from the runnable at zero and from a failed send; it re-enables the button and
		// resets mTime for the next countdown.
		case STYLE_IDEL:
			mSendButton.setText("重新发送");
			mSendButton.setEnabled(true);
			mTime = MAX_TIME;
			break;
		case STYLE_FAILED:
		}
	}

	public void setTitle(String title) {
		mTitleLayout.setText(title);
	}

	public void setNextButtonText(String text) {
		mBtnLayout.setLeftText(text);
	}

	/**
	 * Resend clicks go entirely to the caller; the layout starts no request itself.
	 */
	public void setOnRequestListener(OnClickListener listener) {
		mSendButton.setOnClickListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending ticks so the runnable no longer updates the button after the view leaves
		// the window.
		mHandler.removeCallbacks(mRunnable);
	}

	public interface OnNextClickListener {

		void onClick(String text);
	}
}
