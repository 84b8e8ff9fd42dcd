/*
 * Shows one forum's threads in a paged pull-to-refresh list whose rows are laid out with or
 * without a picture. The Forum arrives through newInstance's arguments. Once the view exists it is
 * read back and, if present, page 1 is requested from a URL made from its fid. Cached or network
 * responses are parsed into rows that replace the list on page 1 and are appended on later pages.
 * Tapping a row hands its thread to the callback.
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

import com.bellezo.elvano.base.BaseFragmentListWithTitleBar;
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

public class FragmentThreadList extends BaseFragmentListWithTitleBar {
	private QuickAdapter<ThreadUZ> mAdapter;
	private Forum mForum;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions = ZZImageLoaderOptions.getOptionsCachedDisk();
	private MultiItemTypeSupport<ThreadUZ> mMultiItemTypeSupport = null;
	
	/**
	 * The Forum travels as a Serializable argument under the key "forum", which loadDatas reads
	 * back.
	 */
	public static FragmentThreadList newInstance(Forum forum) {
		Bundle args = new Bundle();
		args.putSerializable("forum", forum);
		FragmentThreadList f = new FragmentThreadList();
		f.setArguments(args);
		return f;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		log("onCreateView");
		View view = inflater.inflate(R.layout.zz_bs_fragment_thread_list, container, false);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTopRightTxtVisible(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				log("onItemClick position = " + position);
				// Position 0 is not a thread row, so subtracting 1 maps the first thread to
				// adapter index 0; a tap on position 0 is ignored.
				position = position - 1;
				if (position >= 0) {
					if (mAdapter != null) {
						ThreadUZ tempData=mAdapter.getItem(position);
						if(tempData!=null){
							mCallBack.gotoThreadDesc(tempData);
						}
					}
				}
			}
		});
		loadDatas();
	}

	private void loadDatas() {
		if (getArguments() != null) {
			// With no arguments or no forum, no request is made and the list stays empty.
			mForum = (Forum) getArguments().getSerializable("forum");
			if(mForum!=null){
				loadThreads(1); 
			}
		}
	}

	private void setAdapter(ArrayList<ThreadUZ> datas) {
		if (mContext == null) {
			return;
		}
		if (datas == null) {
			datas = new ArrayList<ThreadUZ>();
		}
		if (mAdapter != null) {
			mAdapter.replaceAll(datas);
			// A list view made again (the fragment kept) gets the same adapter.
			if (mListView.getAdapter() == null) {
				mListView.setAdapter(mAdapter);
			}
		} else {
			// Rows with at least one attachment URL get the picture layout and view type 1; all
			// others, null rows included, get the plain layout and type 2. getLayoutId and
			// getItemViewType apply the same test, so a row's layout and type agree.
			if(mMultiItemTypeSupport==null){
				mMultiItemTypeSupport = new MultiItemTypeSupport<ThreadUZ>() {
					@Override
					public int getLayoutId(int position, ThreadUZ obj) {
						if (obj != null && obj.attachment_urls != null && obj.attachment_urls.size() > 0) {
							return R.layout.zz_bs_layout_adapter_bbs_topic;
						}else{
							return R.layout.zz_bs_layout_adapter_bbs_topic_noimg;
						}
					}
					
					@Override
					public int getViewTypeCount() {
						return 2;
					}
					
					@Override
					public int getItemViewType(int postion, ThreadUZ item) {
						if(item!=null){
							if (item.attachment_urls != null && item.attachment_urls.size() > 0) {
								return 1;
							}
							return 2;
						}
						return 2;
					}
				};
			}

			mAdapter = new QuickAdapter<ThreadUZ>(mContext,datas,mMultiItemTypeSupport) {
				@Override
				protected void convert(BaseAdapterHelper helper, ThreadUZ item) {
					helper.setText(R.id.tv_sender_name, item.author_display);
					helper.setText(R.id.tv_comment, item.replies);
					try {
						helper.setText(R.id.tv_time, item.dateline);
					} catch (Exception e) {
						e.printStackTrace();
						helper.setText(R.id.tv_time, R.string.zz_bs_s_item_time_format_error);
					}
					// Only rows with a non-empty attachment list get this layout, so get(0) has an
					// element to load.
					if (helper.layoutId == R.layout.zz_bs_layout_adapter_bbs_topic) {
						helper.setImageUrl(R.id.iv_img, item.attachment_urls.get(0), mImageLoader, mOptions);
					}
					// A displayorder above 0 hides the tag icon, puts a drawable to the right of
					// the subject and returns before the common tags are applied. A null or
					// non-numeric displayorder throws, the exception is swallowed, and the row
					// takes the normal path below.
					try{
						if(Integer.parseInt(item.displayorder)>0){//置顶帖
							helper.setText(R.id.tv_desc, item.subject);
							helper.getView(R.id.tv_icon).setVisibility(View.GONE);
							((TextView) helper.getView(R.id.tv_desc)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zz_bs_tag_4, 0);
							return;
						}
					}catch(Exception e){}
					// A null result hides the icon view; otherwise the tag text is shown in it.
					SpannableStringBuilder sb = ZZTextUtils.getCommonThreadTag(mContext, item);
					if (sb == null) {
						helper.getView(R.id.tv_icon).setVisibility(View.GONE);
					} else {
						helper.getView(R.id.tv_icon).setVisibility(View.VISIBLE);
						helper.setText(R.id.tv_icon, sb);
					}
					helper.setText(R.id.tv_desc, item.subject);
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
	@Override
	protected void onViewClick(View v) {
	}
	private void loadThreads(int page) {
		mCurrentPage = page;
		log("loadThreads mCurrentPage = " + mCurrentPage + ", page = " + page);
		// Without a forum fid no request is sent, and the refresh indicator is still closed 200 ms
		// later on this thread.
		if (mForum == null||TextUtils.isEmpty(mForum.fid)) {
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
				log("onCacheData mCurrentPage = " + mCurrentPage);
				ArrayList<ThreadUZ> tempList = getThreadFromResponse(response);
				// Cached data only fills page 1; cached later pages are ignored.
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
					// empty page changes nothing.
					if (mAdapter != null && tempList != null&&tempList.size()>0) {
						mAdapter.addAll(tempList);
					}
				}
			}
			
			// Errors leave the current list unchanged; a failed later page is asked for again by the
			// next pull-up.
			@Override
			public void onError(VolleyError error, boolean hasNetwork) {
				if (mCurrentPage > 1) {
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
		// Page 1 omits the page parameter; a fid of 12 at page 2 ends the URL with 12&page=2. Only
		// page 1 passes true as the last argument of sendRequest.
		String url = RequestUrl.GET_THREAD_ALL+mForum.fid+ (mCurrentPage == 1 ? "" : "&page=" + mCurrentPage);
		tools.sendRequest(url,Request.Method.GET, null, "GET_THREAD_ALL", hasNetWork);
		
	}
	
	/**
	 * Returns null only when Gson throws, with a data-error toast, and an empty list when
	 * Variables or its thread list is absent. When Variables is present, need_more equal to "1"
	 * calls setNoNewDatas(false), and any other value, null included, calls setNoNewDatas(true).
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
