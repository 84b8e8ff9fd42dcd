/*
 * Shows one forum's thread list in a pull-to-refresh list, paged from the network. newInstance
 * puts the Forum in the arguments; onViewCreated reads it and loads page 1, pull-down reloads page
 * 1, and pull-up asks for the next page. Each response is parsed by getThreadFromResponse, which
 * also records whether more pages exist; page 1, from cache or network, replaces the adapter data
 * and later pages are appended. Rows use one of two layouts depending on whether the thread has
 * attachment images, and tapping a row hands the thread to the callback to open its detail.
 */
package com.bellezo.elvano.bigsdk.port;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bellezo.elvano.base.BaseFragmentList;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.bigsdk.R;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.model.response.DzResponse;
import com.bellezo.elvano.net.RequestToolsSimple;
import com.bellezo.elvano.net.RequestUrl;
import com.bellezo.elvano.net.ResponseListenerSimple;
import com.bellezo.elvano.utils.ZZImageLoaderOptions;
import com.bellezo.elvano.utils.ZZSDKUtils;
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

public class FragmentTabBBSContentPort extends BaseFragmentList implements View.OnClickListener {
	private QuickAdapter<ThreadUZ> mAdapter;
	private Forum mForum;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = ZZImageLoaderOptions.getOptionsCachedDisk();
	private MultiItemTypeSupport<ThreadUZ> mMultiItemTypeSupport = null;
	/**
	 * Usable text width of a row in pixels, set after the first layout; it is 0 until then.
	 */
	private int _list_item_width = 0;

	public static FragmentTabBBSContentPort newInstance(Forum forum) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("forum", forum);
		FragmentTabBBSContentPort fragment = new FragmentTabBBSContentPort();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		View view = inflater.inflate(R.layout.zz_bs_fragment_tab_bbs_content_port, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullToRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onGlobalLayout() {
				// For a list 1080 px wide with a 30 px side padding this gives 1080 - 60 = 1020.
				// The listener removes itself after the first run, so later width changes are not
				// picked up; the removal method differs by API level.
				_list_item_width = mPullToRefreshListView.getWidth() - getResources().getDimensionPixelSize(R.dimen.zz_bs_d_list_item_noimg_padding_lr) * 2;
				if (ZZSDKUtils.hasJellyBean()) {
					mPullToRefreshListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					mPullToRefreshListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				log("onItemClick position = " + position);
				// List positions are one ahead of adapter indices, so position 0 opens nothing and
				// position 3 opens adapter item 2.
				position --;
				if (position >= 0 && mAdapter != null) {
					ThreadUZ thread = mAdapter.getItem(position);
					if (thread != null) {
						mCallBack.gotoThreadDesc(thread);
					}
				}
			}
		});
		loadDatas();
	}

	private void loadDatas() {
		// Without arguments or a forum, no request is made and the list stays empty.
		if (getArguments() != null) {
			mForum = (Forum) getArguments().getSerializable("forum");
			if (mForum != null) {
				loadThreads(1);
			}
		}
	}

	private void setAdapter(ArrayList<ThreadUZ> threads) {
		if(mContext!=null){
			// A null list becomes an empty one, so the adapter is still built or cleared.
			if (threads == null) {
				threads = new ArrayList<>();
			}
			if (mAdapter != null) {
				// Once created, the adapter is reused and only its data is replaced; a list view
				// made again (the fragment kept) gets the same adapter.
				mAdapter.replaceAll(threads);
				if (mListView.getAdapter() == null) {
					mListView.setAdapter(mAdapter);
				}
			} else {
				if(mMultiItemTypeSupport == null){
					mMultiItemTypeSupport = new MultiItemTypeSupport<ThreadUZ>() {
						@Override
						public int getLayoutId(int position, ThreadUZ item) {
							// A thread with at least one attachment URL gets the image row layout
							// and view type 1; any other, including a null item, gets the
							// text-only layout and type 2. getLayoutId and getItemViewType must
							// apply the same test.
							return ((item != null && item.attachment_urls != null && item.attachment_urls.size() > 0) ? R.layout.zz_bs_layout_adapter_bbs_topic_port : R.layout.zz_bs_layout_adapter_bbs_topic_noimg_port);
						}

						@Override
						public int getViewTypeCount() {
							return 2;
						}

						@Override
						public int getItemViewType(int postion, ThreadUZ item) {
							return ((item != null && item.attachment_urls != null && item.attachment_urls.size() > 0) ? 1 : 2);
						}
					};
				}
				mAdapter = new QuickAdapter<ThreadUZ>(mContext, threads, mMultiItemTypeSupport) {
					@Override
					protected void convert(BaseAdapterHelper helper, ThreadUZ item) {
						helper.setText(R.id.tv_sender_name,item.author_display);
						helper.setText(R.id.tv_comment,item.replies);
						// If setting the time throws, a format-error string is shown instead.
						try {
							helper.setText(R.id.tv_time, item.dateline);
						} catch (Exception e) {
							e.printStackTrace();
							helper.setText(R.id.tv_time, R.string.zz_bs_s_item_time_format_error);
						}
						// The layout chosen in getLayoutId decides which branch fills the row.
						if (helper.layoutId == R.layout.zz_bs_layout_adapter_bbs_topic_noimg_port) {
							try {
								// A positive displayorder changes icon on the item itself; a
								// non-numeric or null value is ignored and the icon kept.
								if (Integer.parseInt(item.displayorder) > 0) {
									item.icon = "4";
								}
							} catch (Exception e) {}
							// The text-only row passes twice the measured width; when no tag text
							// is built, the plain subject is shown instead.
							SpannableStringBuilder sb = ZZTextUtils.getCommonThreadTag(mContext, item, (TextView) helper.getView(R.id.tv_desc), _list_item_width * 2);
							if (sb == null) {
								helper.setText(R.id.tv_desc, item.subject);
							} else {
								helper.setText(R.id.tv_desc, sb);
							}
							((TextView) helper.getView(R.id.tv_desc)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						} else {
							// Up to three images are shown; empty slots get an empty URL so a
							// reused row does not keep an earlier thread's picture.
							helper.setImageUrl(R.id.iv_img1, item.attachment_urls.get(0), mImageLoader, mOptions);
							if (item.attachment_urls.size() > 1) {
								helper.setImageUrl(R.id.iv_img2, item.attachment_urls.get(1), mImageLoader, mOptions);
							} else {
								helper.setImageUrl(R.id.iv_img2, "", mImageLoader, mOptions);
							}
							if (item.attachment_urls.size() > 2) {
								helper.setImageUrl(R.id.iv_img3, item.attachment_urls.get(2), mImageLoader, mOptions);
							} else {
								helper.setImageUrl(R.id.iv_img3, "", mImageLoader, mOptions);
							}
							try {
								if (Integer.parseInt(item.displayorder) > 0) {
									item.icon = "4";
								}
							} catch (Exception e) {}
							// The image row passes the single measured width.
							SpannableStringBuilder sb = ZZTextUtils.getCommonThreadTag(mContext, item, (TextView) helper.getView(R.id.tv_desc), _list_item_width);
							if (sb == null) {
								helper.setText(R.id.tv_desc, item.subject);
							} else {
								helper.setText(R.id.tv_desc, sb);
							}
							((TextView) helper.getView(R.id.tv_desc)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
					}
				};
				mListView.setAdapter(mAdapter);
			}
		}
	}

	@Override
	public void onPullUp() {
		// loadThreads sets mCurrentPage before sending, so this moves to the next page at once;
		// onError steps it back.
		loadThreads(mCurrentPage + 1);
	}

	@Override
	public void onPullDown() {
		loadThreads(1);
	}

	@Override
	public void onClick(View v) {}

	private void loadThreads(int page){
		mCurrentPage = page;
		log("loadThreads mCurrentPage = " + mCurrentPage + ", page = " + page);
		if(mForum!=null && !TextUtils.isEmpty(mForum.fid)){
			ResponseListenerSimple responseListener = new ResponseListenerSimple(mPullToRefreshListView) {
				@Override
				public void onCacheData(String response, boolean hasNetwork) {
					log("onCacheData mCurrentPage = " + mCurrentPage);
					ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
					// Cached data is used only for the first page, where it replaces the list
					// contents.
					if (mCurrentPage == 1) {
						setAdapter(tempList);
					}
				}

				@Override
				public void onSuccess(String response) {
					// The no-new-data sentinel string leaves the list unchanged.
					if (!RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR.equals(response)) {
						ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
						if (mCurrentPage == 1) {
							setAdapter(tempList);
						} else {
							// Later pages are appended only when they carry at least one thread.
							if (mAdapter != null && tempList != null && tempList.size() > 0) {
								mAdapter.addAll(tempList);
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
			if(!responseListener.isLoading()){
				responseListener.setIsLoading();
				// Page 1 is requested without a page parameter, while page 3, for example, appends
				// "&page=3"; the last argument is true only for page 1.
				new RequestToolsSimple(responseListener).sendRequest(RequestUrl.GET_THREAD_ALL + mForum.fid + (mCurrentPage == 1 ? "" : "&page=" + mCurrentPage), Request.Method.GET, null, "GET_THREAD_ALL", mCurrentPage == 1);
			}
		}else{
			// With no forum id there is nothing to load, so the refresh indicator is closed after
			// 200 ms; the null check covers the view being gone by then.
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

	private ArrayList<ThreadUZ> getThreadFromResponse(String response){
		ArrayList<ThreadUZ> threads = null;
		try {
			Gson gson = new Gson();
			DzResponse dzResponse = gson.fromJson(response, new TypeToken<DzResponse>() {}.getType());
			if (dzResponse!=null && dzResponse.Variables != null) {
				log("loadmore = " + dzResponse.Variables.need_more);
				// need_more equal to "1" allows further pull-ups, and any other value, or none,
				// marks the list complete; this runs for cached responses too.
				if ("1".equals(dzResponse.Variables.need_more)) {
					setNoNewDatas(false);
				} else {
					setNoNewDatas(true);
				}
				threads = dzResponse.Variables.forum_threadlist;
			}
			// A valid response without a thread list yields an empty list, so null is returned
			// only when parsing throws, which also shows a data error toast.
			if (threads == null) {
				threads = new ArrayList<>();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (threads == null) {
			ZZToastUtils.toastDataError(BaseInit.getInstance()._appContext);
		}
		return threads;
	}
}
