/*
 * Shows forum boards as swipeable pages under a sliding tab strip. loadForums reads the cached
 * forum list on a background executor and posts it to mHandler, which builds the tabs on the
 * handler's thread. initSlidingTabs turns each Forum into a SamplePagerItem in mTabs, and the
 * pager adapter reads page count, fragments and titles from that shared list. An empty list shows
 * frame_none instead of the pager.
 */
package com.bellezo.elvano.bigsdk;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellezo.elvano.base.BaseFragment;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.utils.ZZFileCache;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabBBS extends BaseFragment implements View.OnClickListener {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private View ll_tab;


    private View frame_none;// bbs获取板块失败


    /**
     * One item per forum, filled by initSlidingTabs and read by the adapter.
     */
    private List<SamplePagerItem> mTabs = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView");

        View view = inflater.inflate(R.layout.zz_bs_fragment_tab_bbs, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);

        frame_none = view.findViewById(R.id.frame_none);
        ll_tab = view.findViewById(R.id.ll_tab);

        loadForums();

    }

    private void initSlidingTabs(ArrayList<Forum> lstForum) {
        // Guards against the fragment having lost its context before the background result
        // arrives.
        if (mContext == null)
            return;

        if (lstForum == null || lstForum.size() == 0) {
            ll_tab.setVisibility(View.GONE);
            frame_none.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            return;
        }

        // Rebuilt from scratch on each load, and a new adapter is attached so the pager sees the
        // new list.
        mTabs.clear();

        for (Forum forum : lstForum) {
            mTabs.add(new SamplePagerItem(forum));
        }

        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setSelectedIndicatorColors(Color.parseColor("#0061ac"));
        // Alpha 00 makes the tab dividers fully transparent.
        mSlidingTabLayout.setDividerColors(Color.parseColor("#00FFFFFF"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }


    private void loadForums() {
        ZZTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<Forum> lstForum = ZZFileCache.getForums(BaseInit.getInstance()._appContext);

                Message msg = new Message();
                // what 0 is the only message type mHandler handles.
                msg.what = 0;
                msg.obj = lstForum;

                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, which is
     * where initSlidingTabs runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: {
                    // A null list is dropped here, so frame_none appears only for a non-null empty
                    // list.
                    if (msg.obj != null)
                        initSlidingTabs((ArrayList<Forum>) msg.obj);

                }
                break;
            }
        }

    };

    class SampleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mTabs.get(position).createFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so the pager rebuilds pages from mTabs
            // when the adapter is notified.
            return POSITION_NONE;
        }
    }

    static class SamplePagerItem {

        private final Forum mForum;

        SamplePagerItem(Forum forum) {
            mForum = forum;
        }

        /**
         * Returns a new content fragment for this forum on each call; the state adapter decides
         * when to call it.
         */
        Fragment createFragment() {
            return FragmentTabBBSContent.newInstance(mForum);
        }

        CharSequence getTitle() {
            return mForum.name;
        }
    }
}
