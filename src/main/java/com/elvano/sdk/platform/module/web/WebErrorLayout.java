/*
 * Shows a scrollable white error page: an image, a headline, a list of possible causes and one
 * refresh button, stacked and centred horizontally. Sizes are scaled from 6/5 of LayoutUtils'
 * layout width against a 428-unit design width, except the button width, which is 70% of the
 * screen width. The caller supplies the refresh action through setRefreshListener.
 */
package com.elvano.sdk.platform.module.web;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.RoundCorner;
import com.elvano.sdk.platform.common.util.DrawableUtils;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.BtnLayout;

public class WebErrorLayout extends ScrollView{

	private int mLayoutWidth;
	private BtnLayout mBtnLayout;

	public WebErrorLayout(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// With a layout width of 500 this gives 600. The image is then 200 wide with a 102 top
		// margin, the headline is 36 px with a 53 margin, the reason text is 23 px, and the button
		// gets 56 above and below.
		mLayoutWidth = LayoutUtils.getLayoutWidth(context)*6/5;
		
		ImageView mImage = createErrorImage(context);
		TextView mTip = createTipText(context);
		TextView mReason = createReasonText(context);
		//刷新页面按钮
		mBtnLayout = createBtnLayout(context);
		
		LinearLayout mLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayout.addView(mImage);
		mLayout.addView(mTip);
		mLayout.addView(mReason);
		mLayout.addView(mBtnLayout);
		mLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(Color.WHITE);
		this.addView(mLayout, mLayoutParams);
	}

	private BtnLayout createBtnLayout(Context context) {
		BtnLayout mBtnLayout = new BtnLayout(context, mLayoutWidth*38/428);
		int screenWidth = LayoutUtils.getScreenWidth(context);
		// The width comes from the screen, not mLayoutWidth, so the button does not grow with the
		// 6/5 factor.
		final LinearLayout.LayoutParams mBtnParams = new LinearLayout.LayoutParams(screenWidth*7/10, LinearLayout.LayoutParams.WRAP_CONTENT);
		mBtnParams.topMargin = mLayoutWidth*40/428;
		mBtnParams.bottomMargin = mLayoutWidth*40/428;
		mBtnLayout.setLeftText("刷新页面");
		// Only the left button is given text and a background here; its listener is added through
		// setRefreshListener.
		mBtnLayout.setLeftDrawable(DrawableUtils.newSelector(new RoundCorner(context, Color.RIGHT_BUTTON_NORMAL), new RoundCorner(context, Color.RIGHT_BUTTON_SELECTED)));
		mBtnLayout.setVisible(true, false);
		mBtnLayout.setLayoutParams(mBtnParams);
		return mBtnLayout;
	}
	
	/**
	 * Relies on mBtnLayout, which the constructor creates through init, so it can be called right
	 * after construction.
	 */
	public void setRefreshListener(View.OnClickListener listean){
		mBtnLayout.setLeftButtonListener(listean);
	}

	private TextView createReasonText(Context context) {
		TextView mReason = new TextView(context);
		// The newlines put each possible cause on its own line under the heading.
		mReason.setText("可能原因：\n无法连接网络\n该网页不存在或出现故障");
		mReason.setTextColor(Color.GRAY);
		mReason.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*17/428);
		return mReason;
	}

	private TextView createTipText(Context context) {
		TextView mTip = new TextView(context);
		mTip.setText("糟糕！好像出错了");
		mTip.setTextColor(Color.TITLE_TEXT);
		mTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*26/428);
		final LinearLayout.LayoutParams mTipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTipParams.topMargin = mLayoutWidth*38/428;
		mTip.setLayoutParams(mTipParams);
		return mTip;
	}

	private ImageView createErrorImage(Context context) {
		ImageView mImage = new ImageView(context);
		mImage.setScaleType(ScaleType.FIT_CENTER);
		mImage.setAdjustViewBounds(true);
		mImage.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_web_error"));
		// The width is a third of the scaled layout width, and the height follows the drawable's
		// aspect ratio through adjustViewBounds and WRAP_CONTENT.
		final LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(mLayoutWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		mImageParams.topMargin = mLayoutWidth*73/428;
		mImage.setLayoutParams(mImageParams);
		return mImage;
	}

}
