/*
 * Animates the floating toolbar icon by changing the x of its window LayoutParams in 10 ms steps
 * and asking the ToolBar to apply each step. A delayed message, sent 5 seconds after the last
 * sendHideMessage, slides the icon half off the nearer edge unless the list is open. moveToLeft
 * and moveToRight move it fully onto an edge instead. Each animation reposts its own Runnable
 * until x passes its bound, then clamps. The screen width starts at 0 until setScreenWidth is
 * called.
 */
package com.elvano.sdk.platform.module.toolbar;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager.LayoutParams;

public class ToolbarHandler extends Handler{
	
	private ToolBar mToolBar;
	private int mToolbarHeight;
	private int mScreenWidth;
	//移动一次的时间间隔
	private final int MOVE_TIMESTAPS = 10;
	//恢复到一半或另一半移动的距离
	private int mMoveDistance;
	private LayoutParams mImageParams;
	
	ToolbarHandler(ToolBar toolbar, int toolbarHeight, int moveDistance) {
		this.mToolBar = toolbar;
		this.mImageParams = toolbar.getImageParms();
		this.mToolbarHeight = toolbarHeight;
		this.mMoveDistance = moveDistance;
	}
	
	@Override
	public void handleMessage(Message msg) { //当后一直没有操作时，让悬浮平移到一半的位置
		super.handleMessage(msg);
		if (!mToolBar.isListShown()) {
			mImageParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_TOUCH_MODAL
					| LayoutParams.FLAG_NOT_FOCUSABLE;
			// The screen centre picks the side: with width 1080, x of 540 hides to the left and
			// 541 hides to the right.
			if (mImageParams.x<=mScreenWidth/2) {
				leftHide();
			}else {
				rightHide();
			}
		}
	}
	
	void setScreenWidth(int width) {
		this.mScreenWidth = width;
	}
	
	void setToolbarHeight(int height) {
		this.mToolbarHeight = height;
	}
	
	void leftHide() {
		postDelayed(mLeftHideRunnable, MOVE_TIMESTAPS);
	}
	
	void rightHide() {
		postDelayed(mRightHideRunnable, MOVE_TIMESTAPS);
	}
	
	void moveToLeft() {
		// Cancels the opposite move first, so the two Runnables don't both change x at once.
		removeCallbacks(mToRightRunnable);
		postDelayed(mToLeftRunnable, MOVE_TIMESTAPS);
	}
	
	void moveToRight() {
		removeCallbacks(mToLeftRunnable);
		postDelayed(mToRightRunnable, MOVE_TIMESTAPS);
	}
	
	private Runnable mLeftHideRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Keeps stepping until x falls below minus half the toolbar height, then clamps. With
			// height 100, step 20 and start 30, x runs 10, -10, -30, -50, -70, then is set to -50.
			if (mImageParams.x>=-(mToolbarHeight/2)) {
				mImageParams.x -= mMoveDistance;
				mToolBar.updateImageLayout();
				postDelayed(this, MOVE_TIMESTAPS);
			}else {
				mImageParams.x = -(mToolbarHeight/2);
				mToolBar.setImagePressed();
			}
		}
	};

	private Runnable mRightHideRunnable = new Runnable() {
		
		@Override
		public void run() {
			// Mirror of the left hide: the bound leaves half the toolbar height past the right
			// edge of the screen.
			if (mImageParams.x<=mScreenWidth - (mToolbarHeight/2)) {
				mImageParams.x += mMoveDistance;
				mToolBar.updateImageLayout();
				postDelayed(this, MOVE_TIMESTAPS);
			}else {
				mImageParams.x = mScreenWidth - (mToolbarHeight/2);
				mToolBar.setImagePressed();
			}
		}
	};
	
	private Runnable mToLeftRunnable = new Runnable() {
		@Override
		public void run() {
			if (mImageParams.x>=0) {
				mImageParams.x -= mMoveDistance;
				mToolBar.updateImageLayout();
				postDelayed(this, MOVE_TIMESTAPS);
			}else {
				mImageParams.x = 0;
				mToolBar.updateImageLayout();
			}
		}
	};
	private Runnable mToRightRunnable = new Runnable() {
		@Override
		public void run() {
			// The right bound is screen width minus the full toolbar height, which keeps the whole
			// icon on screen, whereas the hide bounds leave half of it off.
			if (mImageParams.x<=mScreenWidth - mToolbarHeight) {
				mImageParams.x += mMoveDistance;
				mToolBar.updateImageLayout();
				postDelayed(this, MOVE_TIMESTAPS);
			}else {
				mImageParams.x = mScreenWidth - mToolbarHeight;
				mToolBar.updateImageLayout();
			}
		}
	};
	
	/**
	 * Cancels the idle timer and all four animations, so nothing moves the icon after this
	 * returns.
	 */
	public void removeAllCallbacks() {
		removeHideMessage();
		removeCallbacks(mLeftHideRunnable);
		removeCallbacks(mRightHideRunnable);
		removeCallbacks(mToLeftRunnable);
		removeCallbacks(mToRightRunnable);
	}
	
	public void sendHideMessage() {
		removeHideMessage();
		// Message 1 is the idle timer, and removing it first restarts the 5 second countdown
		// instead of queuing a second one.
		sendEmptyMessageDelayed(1, 1000*5);
	}
	
	public void removeHideMessage() {
		removeMessages(1);
	}
}
