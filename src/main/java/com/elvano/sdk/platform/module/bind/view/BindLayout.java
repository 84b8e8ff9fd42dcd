/*
 * Builds the phone-binding prompt: a title, a tip line, a phone input and a two-button row. The
 * title, tip and right-button labels are chosen once from BindManager.getInstance().isBind() when
 * the view is built. The right button hands the current input text to the bind listener, and the
 * left button calls the cancel listener. Both buttons do nothing until their listener is set. The
 * two-argument constructor pre-fills the input with the given phone.
 */
package com.elvano.sdk.platform.module.bind.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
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
import com.elvano.sdk.platform.common.view.BtnLayout;
import com.elvano.sdk.platform.common.view.InputLayout;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.bind.BindManager;

public class BindLayout extends ScrollView {
	private InputLayout mMobileLayout = null;
	private BtnLayout mBindBtn = null;
	private OnBindListener mBindListener;
	private OnCannelListener mCannelListener;

	/**
	 * The empty default leaves the input blank. The two-argument constructor sets this field
	 * before init, so createLinearLayout can read it.
	 */
	private String mMobile = "";
	
	private int mLayoutWidth;
	private Context mContext = null;

	public BindLayout(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public BindLayout(Context context, String phone) {
		super(context);
		// This must be assigned before init, because init builds the input and copies mMobile into
		// it.
		mMobile = phone;
		init(context);
	}

	private void init(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {
		// The bind state is read only at construction, so later changes do not relabel an existing
		// view.
		boolean bindPhone=BindManager.getInstance().isBind();
		TitleLayout title = new TitleLayout(context);
		title.setText(bindPhone?"升级为手机账号":"账号保护");
		title.setEnableBack(false);

		TextView tipText = createTextView(context);
		tipText.setText(bindPhone?"为保障您的游戏财产安全，请绑定手机号":"您的账号安全级别很低，建议您绑定手机");

		mMobileLayout = new InputLayout(context);
		mMobileLayout.setText("手机号：");
		mMobileLayout.setHint("输入手机号");
		// TextUtils.isEmpty treats both null and "" as empty, so in either case the hint stays
		// visible.
		if (!TextUtils.isEmpty(mMobile)) {
			mMobileLayout.setEditText(mMobile);
		}
		mMobileLayout.setInputType(InputType.TYPE_CLASS_PHONE);

		mBindBtn = new BtnLayout(context);
		mBindBtn.setLeftText("下次再说");
		mBindBtn.setRightText(bindPhone?"立即升级":"立即绑定");
		mBindBtn.setRightButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mBindListener != null) {
					// The text is read when the button is clicked, so it reflects the latest
					// edits; it is passed on without any format check here.
					mBindListener.onClick(mMobileLayout.getText());
				}
			}
		});
		mBindBtn.setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCannelListener != null) {
					mCannelListener.onClick();
				}
			}
		});

		// The order of the addView calls sets the vertical order: title, tip, input, then buttons.
		LinearLayout linearLayout = createParentLayout(context);
		linearLayout.addView(title);
		linearLayout.addView(tipText);
		linearLayout.addView(mMobileLayout);
		linearLayout.addView(mBindBtn);
		return linearLayout;
	}

	public void setOnBindListener(OnBindListener l) {
		mBindListener = l;
	}
	
	public void setOnCannelListener(OnCannelListener l) {
		mCannelListener = l;
	}

	private TextView createTextView(Context context) {
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView textView = new TextView(context);
		textView.setGravity(Gravity.LEFT);
		textView.setTextColor(Color.INPUT_EDIT_TEXT);
		// At a width of 720 this gives 720*30/600 = 36 px text.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 30 / 600);
		textView.setLayoutParams(p);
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
	 * This is a class with an empty callback; override onClick(String) to receive the entered
	 * phone.
	 */
	public static class OnBindListener {
		public void onClick(String phone) {
		}
	}
	
	/**
	 * This is also an empty callback; override onClick() to handle the "later" button.
	 */
	public static class OnCannelListener {
		public void onClick() {
		}
	}
}
