/*
 * Loads the forum list from the file cache on a background task, then shows the first forum in the
 * title bar and its thread list in the content frame. The background task writes mForums and then
 * sends message 0. The handler runs on the thread that created the fragment and reads that list to
 * set the title, the arrow icon and the click listener, and to show the first forum. After that, a
 * tap on the title toggles a popup menu of the same forums. Choosing a forum in the menu swaps the
 * thread list in the content frame.
 */
package com.bellezo.elvano.bigsdk.port;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellezo.elvano.base.BaseFragmentWithTitleBar;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.bigsdk.R;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.utils.ZZFileCache;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.widget.ZZPopWindMenu;

import java.util.ArrayList;

/**
 * 论坛列表
 */
public class FragmentTabBBSPort extends BaseFragmentWithTitleBar {
    private TextView mTv_title;
    private View mV_flag;
    private ArrayList<Forum> mForums;
    private ZZPopWindMenu mZZPopWindMenu;
    /**
     * Receives message 0 from loadForums once mForums is set. When the list is null or empty
     * nothing happens, so the title never gets its click listener and no thread list is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && mForums != null && mForums.size() >= 1) {
                // Any failure while filling the title or swapping the content is printed and
                // swallowed, so the handler never throws.
                try {
                    mTv_title.setText(mForums.get(0).name);
                    mTv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.zz_bs_ic_arrow_port, 0);
                    mTv_title.setOnClickListener(FragmentTabBBSPort.this);
                    showContent(mForums.get(0));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log("onCreateView");
        View view = inflater.inflate(R.layout.zz_bs_fragment_tab_bbs_port, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTv_title = getTitleView();
        mV_flag = getFlagView();
        setTopLeftVisible(false);
        setTopRightTxtVisible(false);
        loadForums();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The menu is built on the first open from the forum list and reused after that. Each call
     * toggles it: a showing menu is hidden, otherwise it opens anchored to the flag view.
     */
    private void showMenu() {
        if (mZZPopWindMenu == null) {
            mZZPopWindMenu = new ZZPopWindMenu(mContext, mForums);
            mZZPopWindMenu.setOnMenuClickListener(new ZZPopWindMenu.OnMenuClickListener() {
                @Override
                public void onMenuClick(Forum forum) {
                    showContent(forum);
                }
            });
        }
        if (mZZPopWindMenu.isPopWindowShowing()) {
            mZZPopWindMenu.cancel();
        } else {
            mZZPopWindMenu.showAsView(mV_flag);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // The title only becomes clickable after the forums load, and the menu opens only when
        // that list has at least one forum.
        if (v.getId() == R.id.tv_title) {
            if (mForums != null && mForums.size() > 0) {
                showMenu();
            }
        }
    }

    private void showContent(@Nullable Forum forum) {
        // A null forum is ignored, leaving the current title and thread list unchanged.
        if (forum != null) {
            mTv_title.setText(forum.name);
            // The content fragment is swapped, not stacked, so at most one forum's thread list
            // sits in the frame. A load that ends after the screen's state was saved still shows it.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frame_thread_list,
                            FragmentTabBBSContentPort.newInstance(forum),
                            FragmentTabBBSContentPort.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * The cache read runs off the calling thread. The result goes back only through message 0, so
     * the views are touched on the handler's thread.
     */
    private void loadForums() {
        ZZTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mForums = ZZFileCache.getForums(BaseInit.getInstance()._appContext);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

}
