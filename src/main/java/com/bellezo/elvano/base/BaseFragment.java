/*
 * Base fragment whose subclasses read mContext and mCallBack, both set in onAttach, and whose log
 * lines carry the subclass's own name.
 */
package com.bellezo.elvano.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bellezo.elvano.utils.ZZLogUtils;

/**
 * Fragment 父类
 * mContext is the host activity while attached and null after detach. mCallBack is the host
 * activity when it implements BaseFragmentActivity.FragmentCallBack, also for nested fragments.
 */
public class BaseFragment extends Fragment {
	protected Context mContext;
	protected BaseFragmentActivity.FragmentCallBack mCallBack;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		if (activity instanceof BaseFragmentActivity.FragmentCallBack) {
			mCallBack = (BaseFragmentActivity.FragmentCallBack) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	/**
	 * 打印日志
	 */
	protected void log(String msg) {
		// getClass() is the runtime subclass, so a subclass named NewsFragment logs under
		// "NewsFragment", not "BaseFragment".
		ZZLogUtils.log(this.getClass().getSimpleName(), msg);
	}
}
