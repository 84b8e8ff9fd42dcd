/*
 * Shows a home tab with a strip of banners above a paged, pull-to-refresh list of threads. After
 * the view is created, cached banners and configuration are read on a worker thread. The gid found
 * there is stored before a message reaches the handler, which builds the banner header and then
 * asks for page 1. Each thread request uses a URL made from that gid and the page number. Its
 * cached or network response is parsed into rows that replace the list on page 1 or are appended
 * on later pages. Without a gid, no request is sent and the refresh indicator is only closed.
 */
package com.bellezo.elvano.bigsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellezo.elvano.base.BaseFragmentList;
import com.bellezo.elvano.base.BaseInit;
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

import java.util.ArrayList;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FragmentTabHome extends BaseFragmentList implements View.OnClickListener {
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = ZZImageLoaderOptions.getOptionsCachedBoth();
	private DisplayImageOptions mOptionsUser = ZZImageLoaderOptions.getOptionsCachedDisk(true);
	private QuickAdapter<ThreadUZ> mAdapter;//帖子
	private QuickAdapter<Banner> mAdapter_banner;

	/**
	 * Created with no Looper argument, so it runs on the thread that built the fragment;
	 * loadMisInfo hands its results back through it. Message 0 carries the cached banner list, and
	 * the header is added before loadThreads can set the thread adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				addHeadView((ArrayList<Banner>) msg.obj);
				loadThreads(1);
			}
		};
	};
	/**
	 * -1 means no gid is known yet or the config has no forum filter; loadThreads sends nothing
	 * while it holds.
	 */
	private int mGid = -1;
	private View mLl_girdview;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		View view = inflater.inflate(R.layout.zz_bs_fragment_tab_home, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 are not thread rows here, so subtracting 2 maps the first
				// thread to adapter index 0; taps on those rows give a negative index and are
				// ignored.
				position = position - 2;
				if (position >= 0) {
					if (mAdapter != null) {
						ThreadUZ tempData = mAdapter.getItem(position);
						if (tempData != null) {
							mCallBack.gotoThreadDesc(tempData);
						}
					}
				}
			}
		});
		// Starts the chain of cache read, then header, then page 1.
		loadMisInfo();
	}

	/**
	 * The header is built on the first call and again for a list view made again (the fragment
	 * kept); other calls only replace the banner data. A null list is treated as empty, and an empty
	 * list hides the grid container.
	 */
	private void addHeadView(ArrayList<Banner> datas) {
		if (mContext == null) {
			return;
		}
		if (datas == null) {
			datas = new ArrayList<Banner>();
		}
		if (mAdapter_banner != null) {
			mAdapter_banner.replaceAll(datas);
		}
		// The header is built when no banner adapter exists yet or when the list view has no
		// adapter; in the second case the data was already swapped into the old adapter above, and
		// a new adapter is still made from datas.
		if (mAdapter_banner == null || mListView.getAdapter() == null) {
			View headView = LayoutInflater.from(mContext).inflate(R.layout.zz_bs_layout_home_head_gridview, null);
			mLl_girdview = headView.findViewById(R.id.ll_girdview);
			GridView mGridView_ads = (GridView) headView.findViewById(R.id.gridview);
			mGridView_ads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (mAdapter_banner == null) {
						return;
					}
					Banner tempData = mAdapter_banner.getItem(position);
					if (tempData != null && tempData.click_url != null) {
						// Type 1 opens the banner as a thread that has the fixed tid, the banner's
						// URL in out_link and the banner title as subject.
						if (tempData.click_url.type == 1) {// 外部链接
							ThreadUZ tempThread = new ThreadUZ();
							tempThread.out_link = tempData.click_url.url;
							tempThread.tid = "-2222";
							tempThread.subject = tempData.title;
							mCallBack.gotoThreadDesc(tempThread);
						} else if (tempData.click_url.type == 3) {// 帖子id/话题的url
							ThreadUZ tempThread = new ThreadUZ();
							tempThread.tid = tempData.click_url.id + "";
							tempThread.fid = tempData.click_url.fid;
							tempThread.subject = tempData.title;
							mCallBack.gotoThreadDesc(tempThread);
						} else if (tempData.click_url.type == 2) {// 论坛栏目id/链接
							Forum forum = new Forum();
							forum.fid = tempData.click_url.fid;
							
						}
					}
				}
			});
			mAdapter_banner = new QuickAdapter<Banner>(mContext, R.layout.zz_bs_layout_adapter_rec_ads, datas) {
				@Override
				protected void convert(BaseAdapterHelper helper, Banner item) {
					helper.setText(R.id.tv_title, item.title);
					helper.setImageUrl(R.id.iv_img, item.pic, mImageLoader, mOptions);
				}
			};
			mGridView_ads.setAdapter(mAdapter_banner);

			int mGridViewWidth = getResources().getDimensionPixelSize(R.dimen.zz_bs_d_rec_ads_img_width);
			int mGridViewSpac = getResources().getDimensionPixelSize(R.dimen.zz_bs_d_rec_ads_img_horizontal_spacing);
			int mGridViewHeight = getResources().getDimensionPixelSize(R.dimen.zz_bs_d_rec_ads_img_height);

			// The grid is one row wide enough for every banner: for 3 banners 100 px wide with 10
			// px spacing, the width is 3*100 + 2*10 = 320 px and numColumns is 3. These sizes are
			// set only when the header is built, so a later replaceAll does not resize the grid.
			int count = mAdapter_banner.getCount();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(count * mGridViewWidth + (count - 1)
					* mGridViewSpac, ViewGroup.LayoutParams.MATCH_PARENT);
			mGridView_ads.setLayoutParams(params);
			mGridView_ads.setColumnWidth(mGridViewWidth);
			mGridView_ads.setStretchMode(GridView.NO_STRETCH);
			mGridView_ads.setNumColumns(count);
			mListView.addHeaderView(headView);
		}
		if (datas.size() == 0) {
			mLl_girdview.setVisibility(View.GONE);
		} else {
			mLl_girdview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null list is shown as empty. The adapter is created once and then only has its data
	 * replaced; a list view made again (the fragment kept) gets the same adapter.
	 */
	private void setAdapter(ArrayList<ThreadUZ> datas) {
		if (mContext == null) {
			return;
		}
		if (datas == null) {
			datas = new ArrayList<ThreadUZ>();
		}
		if (mAdapter != null) {
			mAdapter.replaceAll(datas);
			if (mListView.getAdapter() == null) {
				mListView.setAdapter(mAdapter);
			}
		} else {
			mAdapter = new QuickAdapter<ThreadUZ>(mContext, R.layout.zz_bs_layout_adapter_home_topic, datas) {
				@Override
				protected void convert(BaseAdapterHelper helper, ThreadUZ item) {
					helper.setText(R.id.tv_sender_name, item.author_display);
					helper.setText(R.id.tv_comment, item.replies);
					helper.getView(R.id.tv_icon).setVisibility(View.GONE);
					helper.setText(R.id.tv_desc, item.subject);
					mImageLoader.displayImage(item.avatar, (ImageView) helper.getView(R.id.iv_user), mOptionsUser);
				}
			};
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onPullUp() {
		// mCurrentPage holds the last page requested, so this asks for the one after it.
		loadThreads(mCurrentPage + 1);
	}

	@Override
	public void onPullDown() {
		loadThreads(1);
	}

	@Override
	public void onClick(View v) {
	}

	private void loadMisInfo() {
		ZZTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Both values come from the file cache. mGid is written before sendMessage, so the
				// handler's loadThreads call sees it.
				ArrayList<Banner> datas = ZZFileCache.getBannerData(BaseInit.getInstance()._appContext);
				BigConfig conf = ZZFileCache.getConf(BaseInit.getInstance()._appContext);
				Message message = new Message();
				message.what = 0;
				message.obj = datas;
				mGid = conf.forum_filter==null?-1:conf.forum_filter.gid;
				mHandler.sendMessage(message);
			}
		});
	}

	private void loadThreads(int page) {
		// Set before any check because the listener callbacks read mCurrentPage to decide whether
		// a response replaces or extends the list.
		mCurrentPage = page;
		log("loadThreads mCurrentPage = " + mCurrentPage + ", page = " + page);
		// With no gid the request is skipped, but the pull-to-refresh widget is still told to
		// finish, 200 ms later on this thread, so a started refresh is closed.
		if (mGid == -1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mPullToRefreshListView != null) {
						mPullToRefreshListView.onRefreshComplete();
					}
				}
			}, 200);
			return;
		}

		ResponseListenerSimple listener = new ResponseListenerSimple(mPullToRefreshListView) {
			@Override
			public void onCacheData(String response, boolean hasNetwork) {
				// Cached data is shown only for page 1; cached later pages are ignored.
				log("onCacheData mCurrentPage = " + mCurrentPage);
				ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
				if (mCurrentPage == 1) {
					setAdapter(tempList);
				}
			}

			@Override
			public void onSuccess(String response) {
				// The no-new-data string from RequestToolsSimple leaves the current rows as they
				// are.
				if (RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR.equals(response)) {
					return;
				}
				ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
				if (mCurrentPage == 1) {
					setAdapter(tempList);
				} else {
					// Later pages append only non-empty results; a parse failure (null) or an
					// empty page leaves the list unchanged.
					if (mAdapter != null && tempList != null && tempList.size() > 0) {
						mAdapter.addAll(tempList);
					}
				}
			}

			@Override
			public void onError(VolleyError error, boolean hasNetwork) {
				// A failed page 1 resets the thread list to empty. A failed later page keeps the rows
				// shown and is asked for again by the next pull-up.
				if (mCurrentPage == 1) {
					setAdapter(null);
				} else {
					mCurrentPage--;
				}
			}
		};
		boolean hasNetWork = true;
		// A listener already reporting a load in progress stops the call before any request;
		// otherwise setIsLoading marks it.
		if (listener.isLoading()) {
			return;
		}
		listener.setIsLoading();
		if (mCurrentPage != 1) {
			hasNetWork = false;
		}
		
		RequestToolsSimple tools = new RequestToolsSimple(listener);
		// Page 1 omits the page parameter; for gid 5 at page 3 the URL ends in 5&page=3. Only page
		// 1 passes true as the last argument of sendRequest.
		String url = RequestUrl.GET_HOME_THREADS+mGid+ (mCurrentPage == 1 ? "" : "&page=" + mCurrentPage);
		tools.sendRequest(url,Request.Method.GET, null, "GET_HOME_THREADS", hasNetWork);

	}

	/**
	 * Returns an empty list when the response has no Variables or no thread list, and null only
	 * when parsing throws, in which case a data-error toast is shown. When Variables is present it
	 * also updates the base list: need_more equal to "1" calls setNoNewDatas(false), and any other
	 * value, null included, calls setNoNewDatas(true).
	 */
	private ArrayList<ThreadUZ> getThreadFromResponse(String response) {
		ArrayList<ThreadUZ> tempList = null;
		try {
			Gson gson = new Gson();
			DzResponse dzResponse = gson.fromJson(response, new TypeToken<DzResponse>() {
			}.getType());
			if (dzResponse != null && dzResponse.Variables != null) {
				log("loadmore = " + dzResponse.Variables.need_more);
				if ("1".equals(dzResponse.Variables.need_more)) {
					setNoNewDatas(false);
				} else {
					setNoNewDatas(true);
				}
				tempList = dzResponse.Variables.forum_threadlist;
			}
			if (tempList == null) {
				tempList = new ArrayList<ThreadUZ>();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempList == null) {
			ZZToastUtils.toastDataError(BaseInit.getInstance()._appContext);
		}
		return tempList;
	}
}
