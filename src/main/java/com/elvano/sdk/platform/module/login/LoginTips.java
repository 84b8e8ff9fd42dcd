/*
 * Shows a floating tip window near the top of the screen that slides in, stays for one second,
 * slides back out and removes itself. show builds a TipsLayout inside a RelativeLayout, sizes both
 * from the layout width and adds them to the WindowManager. The slide-in's listener starts the
 * slide-out, and the slide-out's listener removes the window and clears mWm. The one shared
 * instance keeps mWm non-null while a tip window is attached, so the next show can remove the
 * earlier window first.
 */
package com.elvano.sdk.platform.module.login;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.module.login.view.TipsLayout;

public class LoginTips {

	/**
	 * Created on the first getInstance call; it holds the window state that show and both
	 * animation listeners share.
	 */
	private static LoginTips instance = null;

	private int mLayoutWidth = 0;
	/**
	 * Tip height is 104/600 of the layout width; the slide-in starts this far above the window's
	 * top edge so the tip begins hidden.
	 */
	private int mTipHeight = 0;
	/**
	 * Gap above the tip is 50/600 of the layout width in portrait and a third of that otherwise:
	 * with a 600 px width this gives 50, or 16 after integer division.
	 */
	private int mTopHeight = 0;
	/**
	 * Non-null while a tip window is attached; hideListener sets it back to null after removing
	 * the window.
	 */
	private WindowManager mWm = null;
	private TipsLayout mTipsLayout = null;
	private RelativeLayout extView = null;

	private LoginTips() {
	}

	public static LoginTips getInstance() {

		if (instance == null) {
			instance = new LoginTips();
		}
		return instance;
	}

	public void show(Context context, String userName) {
		/** 移除上一次添加的提示窗口 */
		if (mWm != null) {
			// A tip from an earlier call is still attached, so it is removed before extView is
			// replaced by a new view.
			mWm.removeView(extView);
		}

		// The window manager and all views come from the application context rather than from the
		// context that was passed in.
		Context applicationContext = context.getApplicationContext();

		mLayoutWidth = LayoutUtils.getLayoutWidth(applicationContext);

		mWm = (WindowManager) applicationContext
				.getSystemService(Context.WINDOW_SERVICE);

		extView = null;
		mTipHeight = (mLayoutWidth * 104) / 600;
		mTopHeight = (mLayoutWidth * 50) / 600;

		if (applicationContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			mTopHeight = mTopHeight / 3;
		}

		// Moves from -mTipHeight down to mTopHeight over 500 ms; fill-after holds the final
		// position until animatListener starts the slide-out.
		Animation animat = new TranslateAnimation(0, 0, -mTipHeight, mTopHeight);
		animat.setDuration(500);
		animat.setFillAfter(true);
		animat.setAnimationListener(animatListener);

		mTipsLayout = new TipsLayout(applicationContext, userName);
		mTipsLayout.setAnimation(animat);

		extView = new RelativeLayout(applicationContext);
		extView.addView(mTipsLayout);
		extView.setMinimumWidth((mLayoutWidth * 700) / 600);

		WindowManager.LayoutParams mLayoutParams = getLayoutParams();
		mWm.addView(extView, mLayoutParams);

	}

	private WindowManager.LayoutParams getLayoutParams() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Window width is 700/600 of the layout width, for example 700 px for a width of 600.
		params.width = (mLayoutWidth * 700) / 600;
		// Tip plus gap, so the tip fits at its final offset: 104 + 50 = 154 px for a 600 px
		// portrait width.
		params.height = mTipHeight + mTopHeight;
		/** type：窗口的类型【窗口的type决定了窗口的层次】 */
		params.type = WindowManager.LayoutParams.TYPE_PHONE;// 该type属性的窗口位于应用窗口之上
		/** format：窗口的格式，TRANSLUCENT表示半透明 */
		params.format = PixelFormat.TRANSLUCENT;
		/**
		 * flags：窗口的行为模式属性的组合：
		 * FLAG_NOT_FOCUSABLE:窗口不抢占用户焦点，（按键事件会分配给顺位更低的窗口）
		 * FLAG_NOT_TOUCHABLE:窗口不占用用户触摸点击事件
		 * FLAG_KEEP_SCREEN_ON:窗口显示时保持屏幕常亮
		 */
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Pinned to the top edge and centred horizontally.
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

		return params;
	}

	private AnimationListener animatListener = new AnimationListener() {
		// After the slide-in, waits one second, then slides the tip back above the window, and
		// the window is removed once the slide-out ends.
		public void onAnimationEnd(Animation animation) {
			TranslateAnimation animat = new TranslateAnimation(0, 0,
					mTopHeight, -mTipHeight);
			animat.setStartOffset(1000);
			animat.setDuration(500);
			animat.setFillAfter(true);
			animat.setAnimationListener(hideListener);
			mTipsLayout.startAnimation(animat);
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationStart(Animation animation) {

		}
	};

	private AnimationListener hideListener = new AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			// The guard limits removal to a single time, and clearing mWm tells the next show that
			// nothing is left to remove.
			if (mWm != null) {
				mWm.removeView(extView);
				mWm = null;
			}
		}

		public void onAnimationRepeat(Animation animation) {

		}

		public void onAnimationStart(Animation animation) {

		}
	};
}
