/*
 * Base fragment that wires up a shared title bar. When its view is created, it tells the activity
 * callback to hide its own top bar and finds the title text, left icon, right button and flag view
 * inside R.id.ll_title_bar. Clicks on the left icon and the right button go to onViewClick. The
 * setters let subclasses change the title and show or hide either side, and they do nothing while
 * those views are still null.
 */
package com.bellezo.elvano.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellezo.elvano.bigsdk.R;

/**
 * 基本带titlebar的框
 */
public abstract class BaseFragmentWithTitleBar extends BaseFragment implements View.OnClickListener {
	private TextView mTv_title;
	private View mIv_left;
	private Button mBtn_right;
	private View mV_flag;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mCallBack must already be set when the view is created, or this call throws.
		mCallBack.setVirtualTopBarGone();
		// The layout must contain ll_title_bar with iv_left and btn_right, since listeners are set
		// on them without checks. The title and flag views are only reached through null-checked
		// setters and getters.
		View ll_title_bar = view.findViewById(R.id.ll_title_bar);
		mV_flag = ll_title_bar.findViewById(R.id.v_flag);
		mIv_left = ll_title_bar.findViewById(R.id.iv_left);
		mTv_title = (TextView) ll_title_bar.findViewById(R.id.tv_title);
		mBtn_right = (Button) ll_title_bar.findViewById(R.id.btn_right);
		mIv_left.setOnClickListener(this);
		mBtn_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Left and right taps, and any other view a subclass registers with this listener, all
		// arrive here; onViewClick must decide by v.
		onViewClick(v);
	}

	/**
	 * fragment除了左右点击以外的操作
	 *
	 * @param v
	 */
	protected abstract void onViewClick(View v);

	/**
	 * 设置title
	 */
	protected void setTitle(String title) {
		if (mTv_title != null) {
			mTv_title.setText(title);
		}
	}

	/**
	 * 获取衍生出的view
	 */
	protected View getFlagView() {
		return mV_flag;
	}

	/**
	 * 获取衍生出的view
	 */
	protected TextView getTitleView() {
		return mTv_title;
	}

	/**
	 * 设置title
	 */
	protected void setTitle(int title) {
		// This overload takes a string resource id, which TextView resolves to text.
		if (mTv_title != null) {
			mTv_title.setText(title);
		}
	}

	/**
	 * 设置左侧可见与否
	 */
	protected void setTopLeftVisible(boolean flag) {
		if (mIv_left != null) {
			if (flag) {
				mIv_left.setVisibility(View.VISIBLE);
			} else {
				mIv_left.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置右侧按钮显示文字
	 * @param txt
	 */
	protected void setTopRightTxt(int txt) {
		// txt is a string resource id, not a number to display.
		if (mBtn_right != null) {
			mBtn_right.setText(txt);
		}
	}

	/**
	 * 设置右侧文字可见与否
	 */
	protected void setTopRightTxtVisible(boolean flag) {
		if (mBtn_right != null) {
			if (flag) {
				mBtn_right.setVisibility(View.VISIBLE);
			} else {
				mBtn_right.setVisibility(View.GONE);
			}
		}
	}
}
