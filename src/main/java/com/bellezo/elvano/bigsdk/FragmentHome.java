/*
 * Runs a home screen with three tabs (home, BBS, edit), plus a thread detail page and a reply
 * page. Each of the five pages sits in its own container view and is managed through the child
 * fragment manager. A tab click creates that tab's fragment on first use and switches which tab
 * container is visible. gotoThreadDesc lays a detail page over the tabs, and gotoThreadDescReply
 * lays a reply page over the detail page. mCurrentFragment_base remembers the tab to return to,
 * while mCurrentFragment tracks the page on top, which decides where activity results go.
 */
package com.bellezo.elvano.bigsdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellezo.elvano.base.BaseHomeFragment;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.utils.ZZToastUtils;

public class FragmentHome extends BaseHomeFragment implements View.OnClickListener {

    /**
     * Tab buttons; exactly one of them is selected at a time, matching _currentViewId.
     */
    private View ll_home, ll_bbs, ll_edit;
    /**
     * Optional per-tab indicators; only iv_home is null-checked, and the other two are assumed
     * present whenever it is.
     */
    private View iv_home, iv_bbs, iv_edit;

    private FragmentTabHome mFragmentTabHome;
    private FragmentTabBBS mFragmentTabBBS;
    private FragmentTabEdit mFragmentTabEdit;

    /**
     * One container per page; the tab frames are toggled by setContentFrame, the detail and reply
     * frames by the goto and back methods.
     */
    private View tab_content_frame_home, tab_content_frame_bbs, tab_content_frame_edit, tab_content_frame_desc, tab_content_frame_desc_reply;

    /**
     * mCurrentFragment is the page on top, mCurrentFragment_base the selected tab, and the other
     * two the latest detail and reply instances.
     */
    private Fragment mCurrentFragment, mCurrentFragment_base, mCurrentFragment_desc, mCurrentFragment_desc_reply;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");


        View view = inflater.inflate(R.layout.zz_bs_fragment_home, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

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

        // Starts on the home tab, consistent with _currentViewId's initial R.id.ll_home, so a
        // first tap on home does nothing.
        ll_home.setSelected(true);
        if (iv_home != null)
            iv_home.setVisibility(View.VISIBLE);

        // Home is created here at startup, so the null check for it in onClick only matters if
        // this field is ever cleared.
        mFragmentTabHome = new FragmentTabHome();

        mCurrentFragment_base = mFragmentTabHome;
        mCurrentFragment = mCurrentFragment_base;

        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content_frame_home, mCurrentFragment, FragmentTabHome.class.getSimpleName())
                .commit();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log("onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode + ", tag = " + mCurrentFragment.getTag());

        // Results are forwarded only when the top page is the edit tab or the reply page, matched
        // by the tags given in their replace transactions; detail, home and BBS pages never
        // receive them.
        if(mCurrentFragment.getTag().equals(FragmentTabEdit.class.getSimpleName()) || mCurrentFragment.getTag().equals(FragmentTopicDescReply.class.getSimpleName()))
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides all three tab containers, then, when isShow is true, shows the one whose fragment is
     * mCurrentFragment_base, compared by identity; a base not matching any tab leaves all three
     * hidden.
     */
    private void setContentFrame(boolean isShow) {
        tab_content_frame_home.setVisibility(View.GONE);
        tab_content_frame_bbs.setVisibility(View.GONE);
        tab_content_frame_edit.setVisibility(View.GONE);

        if (isShow) {
            if (mCurrentFragment_base == mFragmentTabHome) {
                tab_content_frame_home.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment_base == mFragmentTabBBS) {
                tab_content_frame_bbs.setVisibility(View.VISIBLE);
            } else if (mCurrentFragment_base == mFragmentTabEdit) {
                tab_content_frame_edit.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setVirtualTopBarGone() {
    }

    @Override
    public void gotoThreadDesc(ThreadUZ thread) {
        // Tab containers are hidden, not removed, so the selected tab keeps its state for
        // backFromTopicDesc.
        setContentFrame(false);
        tab_content_frame_desc.setVisibility(View.VISIBLE);

        // A new detail fragment is built for every call and replaces any earlier one in the detail
        // container.
        mCurrentFragment_desc = FragmentTopicDesc.newInstance(thread);

        mCurrentFragment = mCurrentFragment_desc;

        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content_frame_desc, mCurrentFragment, FragmentTopicDesc.class.getSimpleName())
                .commit();
    }

    @Override
    public void gotoThreadDescReply(ThreadUZ thread) {
        // The detail fragment stays attached but hidden, so backFromTopicDescReply can show it
        // again with its state intact.
        tab_content_frame_desc.setVisibility(View.GONE);
        tab_content_frame_desc_reply.setVisibility(View.VISIBLE);

        mCurrentFragment_desc_reply = FragmentTopicDescReply.newInstance(thread);

        mCurrentFragment = mCurrentFragment_desc_reply;

        getChildFragmentManager().beginTransaction()
                .replace(R.id.tab_content_frame_desc_reply, mCurrentFragment, FragmentTopicDescReply.class.getSimpleName())
                .commit();
    }

    @Override
    public void backFromTopicDesc() {
        // Removes the reply and detail fragments before the tab container is shown again.
        onPauseWebView();

        mCurrentFragment = mCurrentFragment_base;

        setContentFrame(true);

        tab_content_frame_desc.setVisibility(View.GONE);
        tab_content_frame_desc_reply.setVisibility(View.GONE);
    }

    @Override
    public void backFromTopicDescReply(boolean reply_result) {

        // On success the detail page comes back only if the reply page was on top, and
        // replySuccess is called whenever the detail page is then on top; a failed cast or
        // callback is caught and printed.
        if (reply_result) {
            if (mCurrentFragment == mCurrentFragment_desc_reply) {
                mCurrentFragment = mCurrentFragment_desc;
                tab_content_frame_desc.setVisibility(View.VISIBLE);
                tab_content_frame_desc_reply.setVisibility(View.GONE);
            }
            if (mCurrentFragment == mCurrentFragment_desc) {
                try {
                    ((FragmentTopicDesc) mCurrentFragment).replySuccess();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else {
            // Without a reply result, the detail page is restored regardless of which page was on
            // top.
            mCurrentFragment = mCurrentFragment_desc;
            tab_content_frame_desc.setVisibility(View.VISIBLE);
            tab_content_frame_desc_reply.setVisibility(View.GONE);
        }


        // In both branches the reply fragment is then removed, so the next reply starts with a new
        // instance.
        destoryDetailReply();
    }

    @Override
    public void tabEditSendSuccess(boolean action_from_edit) {
        // The edit tab exists only after it has been opened once, so before that the call has no
        // effect.
        if (mFragmentTabEdit != null) {
            mFragmentTabEdit.clearContent(action_from_edit);
        }
    }

    /**
     * Removes the reply fragment, then the detail fragment if one was ever created; any error from
     * a transaction is caught and printed.
     */
    private void onPauseWebView() {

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


    /**
     * Removes the most recent reply fragment through its own transaction, if one was ever created.
     */
    private void destoryDetailReply() {

        log("destoryDetailReply mCurrentFragment_desc_reply = " + mCurrentFragment_desc_reply);

        if (mCurrentFragment_desc_reply != null) {
            try {
                getChildFragmentManager().beginTransaction().remove(mCurrentFragment_desc_reply).commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Id of the selected tab button; onClick ignores taps on this one apart from the counter.
     */
    private int _currentViewId = R.id.ll_home;


    /**
     * Counts down consecutive taps on the edit tab, starting from 7.
     */
    int version_count = 7;

    @Override
    public void onClick(View v) {


        final int vId = v.getId();

        // Tracing from 7: taps one to seven bring it to 0, the eighth shows the toast, resets to 7
        // and decrements to 6, and the fifteenth shows it again; any other tab resets the count.
        // Taps count even when edit is already selected.
        if (vId == R.id.ll_edit) {
            if (version_count == 0) {
                ZZToastUtils.toastMessage(mContext, "1.1.19");
                version_count = 7;
            }
            version_count--;
        } else
            version_count = 7;

        if (vId != _currentViewId) {
            if (vId == R.id.ll_home) {

                // Each branch first closes any open detail or reply page, so switching tabs always
                // returns to tab content.
                backFromTopicDesc();

                _currentViewId = vId;

                ll_home.setSelected(true);
                ll_bbs.setSelected(false);
                ll_edit.setSelected(false);

                if (iv_home != null) {
                    iv_home.setVisibility(View.VISIBLE);
                    iv_bbs.setVisibility(View.GONE);
                    iv_edit.setVisibility(View.GONE);
                }

                // Each tab fragment is created and placed in its container only once, then reused
                // on later visits.
                if (mFragmentTabHome == null) {
                    mFragmentTabHome = new FragmentTabHome();

                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_content_frame_home, mFragmentTabHome, FragmentTabHome.class.getSimpleName())
                            .commit();
                }

                mCurrentFragment_base = mFragmentTabHome;

                mCurrentFragment = mCurrentFragment_base;

                // Must follow the assignment of mCurrentFragment_base, because setContentFrame
                // picks the container to show from it.
                setContentFrame(true);
            } else if (vId == R.id.ll_bbs) {

                backFromTopicDesc();

                _currentViewId = vId;

                ll_home.setSelected(false);
                ll_bbs.setSelected(true);
                ll_edit.setSelected(false);

                if (iv_home != null) {
                    iv_home.setVisibility(View.GONE);
                    iv_bbs.setVisibility(View.VISIBLE);
                    iv_edit.setVisibility(View.GONE);
                }

                if (mFragmentTabBBS == null) {
                    mFragmentTabBBS = new FragmentTabBBS();

                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_content_frame_bbs, mFragmentTabBBS, FragmentTabBBS.class.getSimpleName())
                            .commit();
                }

                mCurrentFragment_base = mFragmentTabBBS;

                mCurrentFragment = mCurrentFragment_base;

                setContentFrame(true);
            } else if (vId == R.id.ll_edit) {

                backFromTopicDesc();

                _currentViewId = vId;

                ll_home.setSelected(false);
                ll_bbs.setSelected(false);
                ll_edit.setSelected(true);

                if (iv_home != null) {
                    iv_home.setVisibility(View.GONE);
                    iv_bbs.setVisibility(View.GONE);
                    iv_edit.setVisibility(View.VISIBLE);
                }

                if (mFragmentTabEdit == null) {
                    mFragmentTabEdit = new FragmentTabEdit();

                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.tab_content_frame_edit, mFragmentTabEdit, FragmentTabEdit.class.getSimpleName())
                            .commit();
                }

                mCurrentFragment_base = mFragmentTabEdit;

                mCurrentFragment = mCurrentFragment_base;

                setContentFrame(true);
            }
        }
    }
}
