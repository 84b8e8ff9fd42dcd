/*
 * Base activity that the fragments of this package call back into through FragmentCallBack, which
 * subclasses implement to switch between list, detail and reply screens. It places fragments into
 * a container with showFragment and tags log lines with the concrete subclass name. The lifecycle
 * overrides only forward to super.
 */
package com.bellezo.elvano.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.utils.ZZLogUtils;

/**
 * Fragment 父类
 * activity->fragment 供fragment用
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * activity控制fragment接口(可以根据具体需要再添加)
	 * 如果有页面拆分重新加入fragment进而调用
	 * 例如：
	 * ThreadListFragment(话题主页)列表中点击->跳入->ThreadDescFragment(话题详情)
	 */
	public interface FragmentCallBack {
		//点击title触发
		void setVirtualTopBarGone();

		//去详情
		void gotoThreadDesc(ThreadUZ threadUZ);

		//详情回来
		void backFromThreadDesc();
		void backFromThreadDescReply(boolean backTab);
		void gotoThreadDescReply(ThreadUZ threadUZ);

		//对外统一获取activity里面cacheScreenShot方法
		String getScreenshot();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 替换fragment
	 *
	 * @param containerViewId
	 * @param fragment
	 */
	protected void showFragment(int containerViewId, Fragment fragment, Bundle bundle, String tag) {
		// A null fragment is ignored and the container is left as it is.
		if (fragment != null) {
			try {
				if (bundle != null) {
					// Arguments must be set before the transaction; a null bundle leaves whatever
					// arguments the fragment already has.
					fragment.setArguments(bundle);
				}
				// replace removes any fragments in containerViewId and adds this one under tag, so
				// it can be looked up later by that tag. commit only schedules the change, and an
				// exception such as a commit after state was saved is caught and printed.
				getSupportFragmentManager().beginTransaction().replace(containerViewId, fragment, tag).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打印日志
	 *
	 * @param msg
	 */
	protected void log(String msg) {
		// Uses the runtime subclass's simple name as the log tag, so each screen's messages can be
		// told apart.
		ZZLogUtils.log(this.getClass().getSimpleName(), msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
