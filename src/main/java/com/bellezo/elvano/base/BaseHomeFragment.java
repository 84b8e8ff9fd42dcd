package com.bellezo.elvano.base;

import com.bellezo.elvano.model.ThreadUZ;

/**
 * <p>
 *     Produces methods for interaction by fragment with home's Activity
 * </p>
 */
public abstract class BaseHomeFragment extends BaseFragment {
	//点击title触发
	public abstract void setVirtualTopBarGone();

	//去详情
	public abstract void gotoThreadDesc(ThreadUZ threadUZ);

	//详情回来
	public abstract void backFromTopicDesc();
	//详情回来
	public abstract void backFromTopicDescReply(boolean backTab);
	/**
	 * This matches FragmentCallBack.gotoThreadDescReply in name and parameter, so keep the two in
	 * step when either changes.
	 */
	public abstract void gotoThreadDescReply(ThreadUZ threadUZ);

	//通知列表回复成功
	public abstract void tabEditSendSuccess(boolean success);
}
