/*
 * Home tab: a list of threads with a banner carousel as a header row. A background task reads the
 * cached banners and config, and takes the group id from the config's forum filter, or -1 when
 * there is none. A handler message then adds the banner header and loads page 1. Threads come from
 * a GET request built from that id and the page number. Gson parses the response; page 1 replaces
 * the adapter's rows, while later pages are appended. Pull-down reloads page 1 and pull-up asks
 * for the next page. mCurrentPage is shared by the request and its callbacks.
 */
package com.bellezo.elvano.bigsdk.port;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellezo.elvano.base.BaseFragmentListWithTitleBar;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.bigsdk.R;
import com.bellezo.elvano.model.Banner;
import com.bellezo.elvano.model.BigConfig;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.model.response.DzResponse;
import com.bellezo.elvano.net.RequestToolsSimple;
import com.bellezo.elvano.net.RequestUrl;
import com.bellezo.elvano.net.ResponseListenerSimple;
import com.bellezo.elvano.utils.ZZFileCache;
import com.bellezo.elvano.utils.ZZImageLoaderOptions;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.utils.ZZToastUtils;
import com.bellezo.elvano.widget.ZZFlowIndicator;
import com.bellezo.elvano.widget.ZZImageSwitcher;

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页
 *
 */
public class FragmentTabHomePort extends BaseFragmentListWithTitleBar {
    private QuickAdapter<ThreadUZ> mAdapter;
    private TextView mTv_banner_title;
    private TextView mTv_page;
    private ZZImageSwitcher mImageSwitcher;
    private ArrayList<Banner> mBanners;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptionsUser = ZZImageLoaderOptions
            .getOptionsCachedDisk(true);
    /**
     * msg.obj carries the banner list from loadMisInfo. The header is added before the first
     * thread request, so it sits above the thread rows.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                addHeadView((ArrayList<Banner>) msg.obj);
                loadThreads(1);
            }
        }
    };
    /**
     * Stays -1 when the config has no forum filter; in that case loadThreads sends no request. The
     * background task sets it before posting the message that triggers the first load.
     */
    private int mGid = -1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log("onCreateView");
        View view = inflater.inflate(R.layout.zz_bs_fragment_tab_home_port,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.zz_bs_s_title_tab_home);
        setTopLeftVisible(false);
        setTopRightTxtVisible(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the list carries two header rows before the threads
                int pos = position - 2;
                // mAdapter is null until the first load finishes. Taps on header rows give a
                // negative pos and are ignored; for example, position 2 maps to thread 0.
                if (pos >= 0 && mAdapter != null) {
                    ThreadUZ thread = mAdapter.getItem(pos);
                    if (thread != null)
                        mCallBack.gotoThreadDesc(thread);
                }
            }
        });
        loadMisInfo();
    }

    /**
     * A null banner list is treated as empty. The header is added even when it is empty, with only
     * its banner parts hidden.
     */
    private void addHeadView(ArrayList<Banner> banners) {
        if (mContext == null)
            return;
        if (banners == null) {
            banners = new ArrayList<>();
        }
        mBanners = banners;
        // Index i of this array is the image for mBanners.get(i), so switcher positions can be
        // used directly to look up banners.
        String[] bannerList = new String[banners.size()];
        for (int i = 0; i < bannerList.length; i++) {
            bannerList[i] = banners.get(i).pic;
        }

        if (mContext == null)
            return;
        View mFl_ads = LayoutInflater.from(mContext).inflate(
                R.layout.zz_bs_layout_banner, null);

        View fl_banner = mFl_ads.findViewById(R.id.fl_banner);
        View v_banner_below = mFl_ads.findViewById(R.id.v_banner_below);

        mTv_banner_title = (TextView) mFl_ads.findViewById(R.id.tv_title);
        mTv_page = (TextView) mFl_ads.findViewById(R.id.tv_page);

        if (mBanners != null && mBanners.size() > 0) {
            mTv_banner_title.setText(mBanners.get(0).title);
            // The page label starts at the first banner, e.g. "1/3" for three banners.
            mTv_page.setText("1/" + mBanners.size());
        }

        mImageSwitcher = (ZZImageSwitcher) mFl_ads.findViewById(R.id.switcher);
        mImageSwitcher.setUri(bannerList);
        mImageSwitcher.setFlowIndicator(new ZZFlowIndicator() {

            @Override
            public void setImageSwitcher(ZZImageSwitcher view) {
            }

            @Override
            public void onSwitched(View view, int position) {
                // The title is cleared first, so a banner with no title shows blank text rather
                // than the previous banner's title. The 0-based position is shown 1-based:
                // position 1 of 3 gives "2/3".
                mTv_banner_title.setText("");
                mTv_page.setText(new StringBuilder(String.valueOf(position + 1))
                        .append("/").append(mBanners.size()).toString());
                if (mBanners != null && mBanners.size() >= 1
                        && position < mBanners.size()) {
                    Banner b = mBanners.get(position);
                    if (b != null && b.title != null) {
                        mTv_banner_title.setText(b.title);
                    }
                }
            }

            @Override
            public void onScrolled(int h, int v, int oldh, int oldv) {
            }
        });
        mImageSwitcher.startSwitching();
        mImageSwitcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only positions that exist in mBanners are handled. For type 1 the link opens as
                // a thread whose out_link is the URL and whose tid is "-2222". For type 3 the id
                // and fid open that thread directly.
                if (mBanners != null && mBanners.size() >= 1
                        && position < mBanners.size()) {
                    Banner b = mBanners.get(position);
                    if (b != null && b.click_url != null) {
                        if (b.click_url.type == 1) {
                            ThreadUZ thread = new ThreadUZ();
                            thread.out_link = b.click_url.url;
                            thread.tid = "-2222";
                            thread.subject = b.title;
                            mCallBack.gotoThreadDesc(thread);
                        } else if (b.click_url.type == 3) {
                            ThreadUZ thread = new ThreadUZ();
                            thread.tid = new StringBuilder(String.valueOf(b.click_url.id))
                                    .toString();
                            thread.fid = b.click_url.fid;
                            thread.subject = b.title;
                            mCallBack.gotoThreadDesc(thread);
                        } else if (b.click_url.type == 2) {
                            Forum forum = new Forum();
                            forum.fid = b.click_url.fid;
                        }
                    }
                }
            }
        });

        // An empty banner list hides both the banner frame and the view below it, but the header
        // row itself still stays in the list.
        if (banners.size() == 0) {
            fl_banner.setVisibility(View.GONE);
            v_banner_below.setVisibility(View.GONE);
        } else {
            fl_banner.setVisibility(View.VISIBLE);
            v_banner_below.setVisibility(View.VISIBLE);
        }

        mListView.addHeaderView(mFl_ads);
    }

    private void setAdapter(ArrayList<ThreadUZ> threads) {
        if (mContext == null)
            return;
        // A null list, as passed when page 1 fails, shows an empty list.
        if (threads == null) {
            threads = new ArrayList<>();
        }
        // The adapter is created once. Later first-page loads replace its contents, and a list
        // view made again (the fragment kept) gets the same adapter.
        if (mAdapter != null) {
            mAdapter.replaceAll(threads);
            if (mListView.getAdapter() == null) {
                mListView.setAdapter(mAdapter);
            }
        } else {
            mAdapter = new QuickAdapter<ThreadUZ>(mContext,
                    R.layout.zz_bs_layout_adapter_home_topic_port, threads) {
                @Override
                protected void convert(BaseAdapterHelper helper, ThreadUZ item) {
                    helper.setText(R.id.tv_sender_name, item.author_display);
                    helper.setText(R.id.tv_comment, item.replies);
                    helper.setText(R.id.tv_desc, item.subject);
                    helper.setText(R.id.tv_forum, item.forum_name);

                    final ImageView iv_user = helper.getView(R.id.iv_user);
                    mImageLoader.displayImage(item.avatar, iv_user, mOptionsUser);
                }
            };
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onPullUp() {
        // mCurrentPage + 1 is set as the current page inside loadThreads before the request, so
        // the callbacks see the new page.
        loadThreads(mCurrentPage + 1);
    }

    @Override
    public void onPullDown() {
        loadThreads(1);
    }

    @Override
    protected void onViewClick(View v) {
    }

    private void loadMisInfo() {
        ZZTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {

                ArrayList<Banner> banners = ZZFileCache.getBannerData(BaseInit.getInstance()._appContext);

                BigConfig conf = ZZFileCache.getConf(BaseInit.getInstance()._appContext);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = banners;

                mGid = conf.forum_filter == null ? -1
                        : conf.forum_filter.gid;

                mHandler.sendMessage(msg);
            }
        });
    }

    private void loadThreads(int page) {
        // The page is recorded before the request so the callbacks can tell a first-page load from
        // a later one. onError rolls a later page back by one.
        mCurrentPage = page;
        log("loadThreads mCurrentPage = " + mCurrentPage + ", page = " + page);
        // Without a group id there is nothing to request, so only the pull-to-refresh indicator is
        // closed, 200 ms later.
        if (mGid == -1) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }
            }, 200);
        } else {
            ResponseListenerSimple listener = new ResponseListenerSimple(
                    mPullToRefreshListView) {

                @Override
                public void onCacheData(String response, boolean hasNetwork) {
                    log("onCacheData mCurrentPage = " + mCurrentPage);
                    ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
                    if (mCurrentPage == 1) {
                        setAdapter(tempList);
                    }
                }

                @Override
                public void onSuccess(String response) {
                    // The request tool's no-new-data marker is skipped. Otherwise page 1 replaces
                    // the rows, and a later page appends only a non-empty list.
                    if (!RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR.equals(response)) {
                        ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
                        if (mCurrentPage == 1) {
                            setAdapter(tempList);
                        } else if (mAdapter != null && tempList != null
                                && tempList.size() > 0) {
                            mAdapter.addAll(tempList);
                        }
                    }
                }

                @Override
                public void onError(VolleyError error, boolean hasNetwork) {
                    // A failed page 1 empties the list. A failed later page keeps the rows shown
                    // and is asked for again by the next pull-up.
                    if (mCurrentPage == 1) {
                        setAdapter(null);
                    } else {
                        // A failed page 3, for example, sets mCurrentPage back to 2, so the next
                        // pull-up asks for page 3 again.
                        mCurrentPage--;
                    }
                }
            };
            boolean needCache = mCurrentPage == 1;
            if (!listener.isLoading()) {
                listener.setIsLoading();
                // For gid 5 the URL ends in "5" on page 1 and in "5&page=3" on page 3.
                new RequestToolsSimple(listener).sendRequest(
                        RequestUrl.GET_HOME_THREADS + mGid
                                + (mCurrentPage == 1 ? "" : ("&page=" + mCurrentPage)),
                        Request.Method.GET, null, "GET_HOME_THREADS",
                        needCache);
            }
        }
    }

    /**
     * Returns an empty list when the response has no thread list, and null only when parsing
     * throws. In that case it shows a data-error toast. Callers treat null as an empty page 1, or
     * as nothing to append on later pages.
     */
    private ArrayList<ThreadUZ> getThreadFromResponse(String response) {
        ArrayList<ThreadUZ> lists = null;
        try {

            DzResponse dzResponse = new Gson().fromJson(response,
                    new TypeToken<DzResponse>() {
                    }.getType());

            if (dzResponse != null && dzResponse.Variables != null) {
                log("loadmore = " + dzResponse.Variables.need_more);
                // A need_more of "1" allows further loading. Any other value, including a missing
                // one, marks that no more pages exist.
                if ("1".equals(dzResponse.Variables.need_more)) {
                    setNoNewDatas(false);
                } else {
                    setNoNewDatas(true);
                }
                lists = dzResponse.Variables.forum_threadlist;
            }

            if (lists == null) {
                lists = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (lists == null) {
            ZZToastUtils.toastDataError(BaseInit.getInstance()._appContext);
        }
        return lists;
    }

}
