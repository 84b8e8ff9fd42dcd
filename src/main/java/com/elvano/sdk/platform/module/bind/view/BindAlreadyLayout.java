/*
 * Builds a scrollable notice card: a title with no back action, a description whose address part
 * is clickable, and one confirm button. The whole tree is built once in the constructor. The
 * button's click handler reads mCloseActivityListener when it is clicked, so
 * setCloseActivityListener works whenever it is called after construction.
 */
package com.elvano.sdk.platform.module.bind.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.forgotpassword.view.CustomURLSpan;

public class BindAlreadyLayout extends ScrollView {
	private int mLayoutWidth;
	/**
	 * This stays null until setCloseActivityListener runs, and clicks are ignored while it is
	 * null.
	 */
	private onCloseActivityListener mCloseActivityListener = null;
	private BindAlreadyBtn mFinishBtn = null;

	public BindAlreadyLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {
		TitleLayout title = new TitleLayout(context);
		title.setText("账号保护");
		title.setEnableBack(false);

		// The description text size is 30/600 of the width, for example 36 px at a width of 720.
		TextView forgotPwdNoBindText = createTextView(context, mLayoutWidth * 30 / 600);
		String description = "您已绑定手机，可以使用该手机号作为账号登录游戏。\n如需解绑或更换手机号请在电脑上操作：passport.example/phone/index";
		String url = "passport.example/phone/index";
		SpannableString singleSs = new SpannableString(description);
		// Make the address inside the description clickable
		int urlStartIndex = description.indexOf(url);
		// The span covers exactly the characters of url inside description, so url must appear
		// word for word in description for indexOf to place it.
		singleSs.setSpan(new CustomURLSpan(url,Color.TITLE_TEXT), urlStartIndex, urlStartIndex + url.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		forgotPwdNoBindText.setText(singleSs);
		// LinkMovementMethod sends taps on the text to the span's click handling; without it the
		// span is drawn but does nothing when tapped.
		forgotPwdNoBindText.setMovementMethod(LinkMovementMethod.getInstance());
		
		mFinishBtn = new BindAlreadyBtn(context);
		mFinishBtn.setBtnText("知道了");
		mFinishBtn.setListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is optional, so a click with no listener set does nothing.
				if(mCloseActivityListener!=null){
					mCloseActivityListener.onClick();
				}
			}
		});

		// The order of the addView calls sets the top-to-bottom order inside the vertical card.
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(title);
		linearLayout.addView(forgotPwdNoBindText);
		linearLayout.addView(mFinishBtn);
		return linearLayout;
	}

	private TextView createTextView(Context context, int textSize) {
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(Color.CONTENT_TEXT);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setLayoutParams(p);
		// The bottom padding of 20/600 of the width separates the text from the button below it.
		textView.setPadding(0, 0, 0, mLayoutWidth * 20 / 600);
		return textView;
	}

	@SuppressWarnings("deprecation")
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

	/**
	 * Each call replaces the previous listener, and passing null turns the close action off.
	 */
	public void setCloseActivityListener(onCloseActivityListener listener){
		this.mCloseActivityListener = listener;
	}
	
	/**
	 * onClick is empty here, so callers subclass this class and override it to react.
	 */
	public static class onCloseActivityListener{
		public void onClick(){}
	}
}
