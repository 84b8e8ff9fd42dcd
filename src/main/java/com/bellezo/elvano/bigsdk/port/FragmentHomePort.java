/*
 * Shows a three-tab home screen (home, bbs, edit) plus a thread detail and reply overlay, each in
 * its own frame of one layout and filled by child fragments. onClick switches tabs by toggling
 * frame visibility and selection state, creating each tab fragment once and keeping it. The detail
 * callbacks hide the tab frames and stack a detail frame and then a reply frame above them.
 * mCurrentFragment_base remembers the active tab, while mCurrentFragment tracks whichever fragment
 * is in front; that decides where back navigation returns and which child receives activity
 * results. All views are looked up in onViewCreated, so it must run before any click or callback.
 */
package com.bellezo.elvano.bigsdk.port;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellezo.elvano.base.BaseHomeFragment;
import com.bellezo.elvano.bigsdk.FragmentTabEdit;
import com.bellezo.elvano.bigsdk.FragmentTopicDesc;
import com.bellezo.elvano.bigsdk.FragmentTopicDescReply;
import com.bellezo.elvano.bigsdk.R;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.utils.ZZToastUtils;

public class FragmentHomePort extends BaseHomeFragment implements View.OnClickListener {
	/**
	 * Id of the selected tab's button; a click on this same id skips switching.
	 */
	private int _currentViewId = R.id.ll_home;
	private View tab_content_frame_home,tab_content_frame_bbs,tab_content_frame_edit,tab_content_frame_desc,tab_content_frame_desc_reply;
	private View v_top_bar;
	private View ll_home,ll_bbs,ll_edit;
	private View iv_home,iv_bbs,iv_edit;

	/**
	 * mCurrentFragment is the fragment in front (tab, detail or reply), mCurrentFragment_base is
	 * the selected tab, and the detail and reply fields keep the last fragments of those kinds so
	 * they can be removed later.
	 */
	private Fragment mCurrentFragment, mCurrentFragment_base, mCurrentFragment_desc,mCurrentFragment_desc_reply;

	private FragmentTabHomePort mFragmentTabHomePort;
	private FragmentTabBBSPort mFragmentTabBBSPort;
	private FragmentTabEdit mFragmentTabEdit;
	/**
	 * Countdown of consecutive edit-tab clicks, used in onClick.
	 */
	int version_count = 7;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		View view = inflater.inflate(R.layout.zz_bs_fragment_home_port, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		v_top_bar = view.findViewById(R.id.v_top_bar);
		tab_content_frame_home = view.findViewById(R.id.tab_content_frame_home);
		tab_content_frame_bbs = view.findViewById(R.id.tab_content_frame_bbs);
		tab_content_frame_edit = view.findViewById(R.id.tab_content_frame_edit);
		tab_content_frame_desc = view.findViewById(R.id.tab_content_frame_desc);
		tab_content_frame_desc_reply = view.findViewById(R.id.tab_content_frame_desc_reply);

		ll_home = view.findViewById(R.id.ll_home);
		ll_bbs = view.findViewById(R.id.ll_bbs);
		ll_edit = view.findViewById(R.id.ll_edit);
		iv_home = view.findViewById(R.id.iv_home);
		iv_bbs = view.findViewById(R.id.iv_bbs);
		iv_edit = view.findViewById(R.id.iv_edit);
		ll_home.setOnClickListener(this);
		ll_bbs.setOnClickListener(this);
		ll_edit.setOnClickListener(this);

		ll_home.setSelected(true);
		// The code allows the layout to lack the indicator images, so iv_home is null-checked here
		// and guards all three in onClick.
		if(iv_home!=null)iv_home.setVisibility(View.VISIBLE);
		mFragmentTabHomePort = new FragmentTabHomePort();
		mCurrentFragment_base = mFragmentTabHomePort;
		mCurrentFragment = mCurrentFragment_base;
		// The home tab starts selected and its fragment is attached here, so the ll_home branch in
		// onClick normally finds mFragmentTabHomePort already set.
		getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame_home, mCurrentFragment, FragmentTabHomePort.class.getSimpleName()).commit();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", tag = " + mCurrentFragment.getTag());
		// Results are forwarded only to the edit tab and the reply screen; the tag compared is the
		// one given at replace time, the class's simple name.
		if (mCurrentFragment.getTag().equals(FragmentTabEdit.class.getSimpleName()) || mCurrentFragment.getTag().equals(FragmentTopicDescReply.class.getSimpleName())) {
			mCurrentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Hides all three tab frames and, when visible is true, shows again the one whose fragment is
	 * mCurrentFragment_base, compared by identity; the detail and reply frames are left for
	 * callers to manage.
	 */
	private void setContentFrame(boolean visible) {
		tab_content_frame_home.setVisibility(View.GONE);
		tab_content_frame_bbs.setVisibility(View.GONE);
		tab_content_frame_edit.setVisibility(View.GONE);
		if (visible) {
			if (mCurrentFragment_base == mFragmentTabHomePort) {
				tab_content_frame_home.setVisibility(View.VISIBLE);
			} else  if (mCurrentFragment_base == mFragmentTabBBSPort) {
				tab_content_frame_bbs.setVisibility(View.VISIBLE);
			} else if (mCurrentFragment_base == mFragmentTabEdit) {
				tab_content_frame_edit.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setVirtualTopBarGone() {
		v_top_bar.setVisibility(View.GONE);
	}

	@Override
	public void gotoThreadDesc(ThreadUZ thread) {
		// Tab frames are hidden but their fragments stay attached, so the tab keeps its state for
		// backFromTopicDesc.
		setContentFrame(false);
		v_top_bar.setVisibility(View.VISIBLE);
		tab_content_frame_desc.setVisibility(View.VISIBLE);
		// A new detail fragment is made on every call; replace swaps out any earlier one in the
		// same frame.
		mCurrentFragment_desc = FragmentTopicDesc.newInstance(thread);
		mCurrentFragment = mCurrentFragment_desc;
		getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame_desc, mCurrentFragment, FragmentTopicDesc.class.getSimpleName()).commit();
	}

	@Override
	public void gotoThreadDescReply(ThreadUZ thread) {
		// The detail frame is only hidden, not removed, so backFromTopicDescReply can show it
		// again unchanged.
		tab_content_frame_desc.setVisibility(View.GONE);
		v_top_bar.setVisibility(View.VISIBLE);
		tab_content_frame_desc_reply.setVisibility(View.VISIBLE);
		mCurrentFragment_desc_reply = FragmentTopicDescReply.newInstance(thread);
		mCurrentFragment = mCurrentFragment_desc_reply;
		getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame_desc_reply, mCurrentFragment, FragmentTopicDescReply.class.getSimpleName()).commit();
	}

	@Override
	public void backFromTopicDesc() {
		// Removes the reply and detail fragments before returning to the tab; the fields still
		// point at them afterwards.
		onPauseWebView();
		mCurrentFragment = mCurrentFragment_base;
		setContentFrame(true);
		tab_content_frame_desc.setVisibility(View.GONE);
		tab_content_frame_desc_reply.setVisibility(View.GONE);
	}

	@Override
	public void backFromTopicDescReply(boolean reply_result) {
		// On success with the reply in front, focus moves back to the detail, which is then told
		// of the reply; if the detail is already in front it is told without a frame change, and a
		// failed cast is printed and ignored. On failure the detail is brought back whatever was
		// in front.
		if (reply_result) {
			if (mCurrentFragment == mCurrentFragment_desc_reply) {
				mCurrentFragment = mCurrentFragment_desc;
				tab_content_frame_desc.setVisibility(View.VISIBLE);
				tab_content_frame_desc_reply.setVisibility(View.GONE);
			}
			if (mCurrentFragment == mCurrentFragment_desc) {
				try {
					((FragmentTopicDesc) mCurrentFragment).replySuccess();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			mCurrentFragment = mCurrentFragment_desc;
			tab_content_frame_desc.setVisibility(View.VISIBLE);
			tab_content_frame_desc_reply.setVisibility(View.GONE);
		}
		// In every case the reply fragment is removed, so the next gotoThreadDescReply builds a
		// fresh one.
		destoryDetailReply();
	}

	@Override
	public void tabEditSendSuccess(boolean result){
		if(mFragmentTabEdit!=null){
			mFragmentTabEdit.clearContent(result);
		}
	}

	private void onPauseWebView(){
		log("onPauseWebView mCurrentFragment_desc = " + mCurrentFragment_desc);
		destoryDetailReply();
		if (mCurrentFragment_desc != null) {
			try {
				getChildFragmentManager().beginTransaction().remove(mCurrentFragment_desc).commit();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	private void destoryDetailReply(){
		log("destoryDetailReply mCurrentFragment_desc_reply = " + mCurrentFragment_desc_reply);
		if (mCurrentFragment_desc_reply != null) {
			try {
				getChildFragmentManager().beginTransaction().remove(mCurrentFragment_desc_reply).commit();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The counter runs before the same-tab check, so tapping the edit tab while it is already
		// selected still counts.
		int vId = v.getId();
		// Starting at 7, the first seven edit clicks bring it to 0; the eighth shows the toast,
		// resets to 7 and then decrements to 6. A click on any other tab resets it to 7.
		if(vId == R.id.ll_edit){
			if(version_count == 0){
				ZZToastUtils.toastMessage(mContext, "1.1.19");
				version_count = 7;
			}
			version_count --;
		}else {version_count = 7;}

		// Each branch first closes any open detail and reply, updates selection and indicator,
		// creates its tab fragment once if needed, then makes it current and shows its frame.
		if (vId != _currentViewId) {
			if (vId == R.id.ll_home) {
				backFromTopicDesc();
				_currentViewId = vId;
				ll_home.setSelected(true);
				ll_bbs.setSelected(false);
				ll_edit.setSelected(false);
				if(iv_home!=null){
					iv_home.setVisibility(View.VISIBLE);
					iv_bbs.setVisibility(View.GONE);
					iv_edit.setVisibility(View.GONE);
				}
				if (mFragmentTabHomePort == null) {
					mFragmentTabHomePort = new FragmentTabHomePort();
					getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame_home, mFragmentTabHomePort, FragmentTabHomePort.class.getSimpleName()).commit();
				}
				mCurrentFragment_base = mFragmentTabHomePort;
				mCurrentFragment = mCurrentFragment_base;
				setContentFrame(true);
			} else if(vId == R.id.ll_bbs){
				backFromTopicDesc();
				_currentViewId = vId;
				ll_home.setSelected(false);
				ll_bbs.setSelected(true);
				ll_edit.setSelected(false);
				if(iv_home!=null){
					iv_home.setVisibility(View.GONE);
					iv_bbs.setVisibility(View.VISIBLE);
					iv_edit.setVisibility(View.GONE);
				}
				if(mFragmentTabBBSPort == null){
					mFragmentTabBBSPort = new FragmentTabBBSPort();
					// The top bar is forced visible only when the bbs or edit fragment is first
					// created; later switches leave it as it is.
					v_top_bar.setVisibility(View.VISIBLE);
					getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame_bbs, mFragmentTabBBSPort, FragmentTabBBSPort.class.getSimpleName()).commit();
				}
				mCurrentFragment_base = mFragmentTabBBSPort;
				mCurrentFragment = mCurrentFragment_base;
				setContentFrame(true);
			} else if (vId == R.id.ll_edit) {
				backFromTopicDesc();
				_currentViewId = vId;
				ll_home.setSelected(false);
				ll_bbs.setSelected(false);
				ll_edit.setSelected(true);
				if(iv_home!=null){
					iv_home.setVisibility(View.GONE);
					iv_bbs.setVisibility(View.GONE);
					iv_edit.setVisibility(View.VISIBLE);
				}
				if(mFragmentTabEdit == null){
					mFragmentTabEdit = new FragmentTabEdit();
					v_top_bar.setVisibility(View.VISIBLE);
					getChildFragmentManager().beginTransaction().replace(R.id.tab_content_frame_edit, mFragmentTabEdit, FragmentTabEdit.class.getSimpleName()).commit();
				}
				mCurrentFragment_base = mFragmentTabEdit;
				mCurrentFragment = mCurrentFragment_base;
				setContentFrame(true);
			}
		}
	}
}
