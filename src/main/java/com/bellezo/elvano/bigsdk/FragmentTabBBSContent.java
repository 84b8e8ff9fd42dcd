/*
 * Shows the thread list of one forum, loads it page by page from a remote endpoint and draws each
 * thread with one of two row layouts. newInstance puts the Forum in the fragment arguments, and
 * onViewCreated sets the row click handler and loads page 1. loadThreads stores the requested page
 * in mCurrentPage, and the response callbacks read that shared counter. Results for page 1,
 * whether cached or fresh, replace the adapter contents, and later pages are appended. Pull-down
 * reloads page 1 and pull-up asks for the next page, while each parsed response also records
 * whether more pages exist.
 */
package com.bellezo.elvano.bigsdk;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellezo.elvano.base.BaseFragmentList;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.model.response.DzResponse;
import com.bellezo.elvano.net.RequestToolsSimple;
import com.bellezo.elvano.net.RequestUrl;
import com.bellezo.elvano.net.ResponseListenerSimple;
import com.bellezo.elvano.utils.ZZImageLoaderOptions;
import com.bellezo.elvano.utils.ZZTextUtils;
import com.bellezo.elvano.utils.ZZToastUtils;

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.MultiItemTypeSupport;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentTabBBSContent extends BaseFragmentList implements
        View.OnClickListener {

    /**
     * Built on the first non-null-context load and kept for later loads, which only swap its items
     * through replaceAll or addAll.
     */
    private QuickAdapter<ThreadUZ> mAdapter;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Every row with an image uses this one options object and the shared ImageLoader instance.
     */
    private DisplayImageOptions mOptions = ZZImageLoaderOptions
            .getOptionsCachedDisk();
    /**
     * Created lazily in setAdapter, just before the adapter that needs it, so it exists whenever
     * mAdapter exists.
     */
    private MultiItemTypeSupport<ThreadUZ> mMultiItemTypeSupport = null;
    private Forum mForum;

    /**
     * The Forum is stored under the "forum" key, and loadDatas reads it back under that same key;
     * nothing loads if it is missing.
     */
    public static FragmentTabBBSContent newInstance(Forum forum) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("forum", forum);
        FragmentTabBBSContent mFragment = new FragmentTabBBSContent();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        log("onCreateView");
        View view = inflater.inflate(R.layout.zz_bs_fragment_tab_bbs_content,
                container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                log("onItemClick position = " + position);
                // skip the list header
                position--;
                if (position < 0 || mAdapter == null)
                    return;
                // After the shift, a tap on the first thread row arrives as position 1 and reads
                // adapter item 0.
                ThreadUZ uzthread = mAdapter.getItem(position);
                if (uzthread != null) {
                    mCallBack.gotoThreadDesc(uzthread);
                }
            }
        });
        // The click listener is set before the first load, so taps on rows from a cached first
        // page already resolve.
        loadDatas();
    }

    private void loadDatas() {
        if (getArguments() != null) {
            mForum = (Forum) getArguments().getSerializable("forum");
            if (mForum != null) {
                // Loading starts only when a Forum was passed in; loadThreads also needs a
                // non-empty fid before it sends any request.
                loadThreads(1);
            }
        }
    }

    private void setAdapter(ArrayList<ThreadUZ> threads) {
        // With no context the results are dropped, and no adapter is created or updated.
        if (mContext != null) {
            if (threads == null) {
                // A null list becomes empty, so a failed parse still clears old rows instead of
                // leaving them.
                threads = new ArrayList<ThreadUZ>();
            }
            // Reuse the adapter after the first load so the list keeps its state; a new adapter is
            // built only once, and a list view made again (the fragment kept) gets the same one.
            if (mAdapter != null) {
                mAdapter.replaceAll(threads);
                if (mListView.getAdapter() == null) {
                    mListView.setAdapter(mAdapter);
                }
            } else {
                if (mMultiItemTypeSupport == null) {
                    mMultiItemTypeSupport = new MultiItemTypeSupport<ThreadUZ>() {
                        @Override
                        public int getLayoutId(int position, ThreadUZ item) {
                            // A thread gets the image layout only when it has at least one
                            // attachment URL; convert relies on this to read item 0 of that list
                            // safely.
                            if (item != null && item.attachment_urls != null
                                    && item.attachment_urls.size() > 0) {
                                return R.layout.zz_bs_layout_adapter_bbs_topic;
                            } else {
                                return R.layout.zz_bs_layout_adapter_bbs_topic_noimg;
                            }
                        }

                        @Override
                        public int getViewTypeCount() {
                            return 2;
                        }

                        @Override
                        public int getItemViewType(int postion, ThreadUZ item) {
                            // This test matches getLayoutId, so a recycled row view always comes
                            // from a row of the same layout.
                            if (item != null && item.attachment_urls != null
                                    && item.attachment_urls.size() > 0) {
                                return 1;
                            } else {
                                return 2;
                            }
                        }
                    };
                }
                mAdapter = new QuickAdapter<ThreadUZ>(mContext, threads,
                        mMultiItemTypeSupport) {

                    @Override
                    protected void convert(BaseAdapterHelper helper,
                            ThreadUZ item) {
                        helper.setText(R.id.tv_sender_name,
                                item.author_display);
                        helper.setText(R.id.tv_comment, item.replies);
                        try {
                            // If setting the time throws, the row shows the format-error string
                            // and does not fail the whole row.
                            helper.setText(R.id.tv_time, item.dateline);
                        } catch (Exception e) {
                            e.printStackTrace();
                            helper.setText(R.id.tv_time,
                                    R.string.zz_bs_s_item_time_format_error);
                        }

                        // Only the image layout has an iv_img view, and this layout is chosen only
                        // when attachment_urls is non-empty, so get(0) is safe here.
                        if (helper.layoutId == R.layout.zz_bs_layout_adapter_bbs_topic) {
                            helper.setImageUrl(R.id.iv_img,
                                    item.attachment_urls.get(0), mImageLoader,
                                    mOptions);
                        }

                        try {
                            // A null or non-numeric displayorder throws here, and the empty catch
                            // sends that row down the normal, non-sticky path below.
                            int displayorder = Integer
                                    .parseInt(item.displayorder);
                            // For example, displayorder "1" shows the subject with the sticky tag
                            // drawable, hides the icon and skips the tag text. A value of "0" or
                            // "-1" falls through.
                            if (displayorder > 0) {// sticky ,置顶
                                helper.getView(R.id.tv_icon).setVisibility(
                                        View.GONE);
                                helper.setText(R.id.tv_desc, item.subject);
                                ((TextView) helper.getView(R.id.tv_desc))
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                0, 0, R.drawable.zz_bs_tag_4,
                                                0);
                                // The return skips the normal path, which would clear the tag
                                // drawable set just above.
                                return;
                            }
                        } catch (Exception e) {
                        }

                        SpannableStringBuilder ssb = ZZTextUtils
                                .getCommonThreadTag(mContext, item);
                        // With no tag text the icon view is hidden, so a recycled row does not
                        // keep the tag of an earlier thread.
                        if (ssb == null) {
                            helper.getView(R.id.tv_icon).setVisibility(
                                    View.GONE);
                        } else {
                            helper.getView(R.id.tv_icon).setVisibility(
                                    View.VISIBLE);
                            helper.setText(R.id.tv_icon, ssb);
                        }

                        // The drawables are cleared because a recycled view may still carry the
                        // sticky tag from an earlier row.
                        helper.setText(R.id.tv_desc, item.subject);
                        ((TextView) helper.getView(R.id.tv_desc))
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        0, 0);
                    }
                };
                mListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void onPullUp() {
        // The counter moves forward before the request, and onError moves it back if that page
        // fails.
        loadThreads(mCurrentPage + 1);
    }

    @Override
    public void onPullDown() {
        loadThreads(1);
    }

    @Override
    public void onClick(View v) {
    }

    private void loadThreads(int page) {
        // The page is stored before the request, so the callbacks check which page they belong to
        // against this shared field.
        mCurrentPage = page;
        log("loadThreads mCurrentPage = " + mCurrentPage + ", page = "
                + page);
        if (this.mForum != null && !TextUtils.isEmpty(this.mForum.fid)) {
            ResponseListenerSimple mResponseLisener = new ResponseListenerSimple(
                    mPullToRefreshListView) {

                @Override
                public void onCacheData(String response, boolean hasNetwork) {
                    log("onCacheData mCurrentPage = " + mCurrentPage);
                    ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
                    // Cached data is used only for the first page. For later pages it is ignored,
                    // so appended pages come only from the network.
                    if (mCurrentPage == 1) {
                        setAdapter(tempList);
                    }
                }

                @Override
                public void onSuccess(String response) {
                    // The no-new-data marker string leaves the list unchanged. Any other body is
                    // parsed, replacing the rows for page 1 or appending for later pages.
                    if (!RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR.equals(response)) {
                        ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
                        if (mCurrentPage == 1) {
                            setAdapter(tempList);
                        } else {
                            // Later pages are appended only to an adapter that already exists, and
                            // an empty or failed page adds nothing.
                            if (mAdapter != null) {
                                if (tempList != null && tempList.size() > 0) {
                                    mAdapter.addAll(tempList);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(VolleyError error, boolean hasNetwork) {
                    // A failed later page is asked for again by the next pull-up.
                    if (mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
            };
            // The loading flag is set before the request is sent. Page 1 sends the bare forum URL
            // with a final flag of true, while page 3, for example, adds "&page=3" and a flag of
            // false.
            if (!mResponseLisener.isLoading()) {
                mResponseLisener.setIsLoading();
                new RequestToolsSimple(mResponseLisener).sendRequest(
                        RequestUrl.GET_THREAD_ALL + this.mForum.fid
                                + (mCurrentPage == 1 ? "" : "&page=" + mCurrentPage),
                        Request.Method.GET, null, "GET_THREAD_ALL",
                        mCurrentPage == 1 ? true : false);
            }
        } else {
            // With no forum id nothing is requested, so the pull-to-refresh indicator is closed
            // after 200 ms to stop it spinning.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }
            }, 200);
        }
    }

    /**
     * Returns the thread list from the JSON, an empty list when the body has no list, or null when
     * parsing throws. Only null shows the data-error toast.
     */
    private ArrayList<ThreadUZ> getThreadFromResponse(String response) {
        ArrayList<ThreadUZ> uzthreads = null;
        try {
            Gson mGson = new Gson();
            DzResponse dzResponse = mGson.fromJson(response,
                    new TypeToken<DzResponse>() {
                    }.getType());
            if (dzResponse != null && dzResponse.Variables != null) {
                log("loadmore = " + dzResponse.Variables.need_more);
                // need_more "1" marks that more pages exist. Any other value, including a missing
                // one, marks the list as complete.
                if ("1".equals(dzResponse.Variables.need_more))
                    setNoNewDatas(false);
                else
                    setNoNewDatas(true);
                uzthreads = dzResponse.Variables.forum_threadlist;
            }
            if (uzthreads == null) {
                uzthreads = new ArrayList<ThreadUZ>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uzthreads == null) {
            ZZToastUtils.toastDataError(BaseInit.getInstance()._appContext);
        }
        return uzthreads;
    }
}
