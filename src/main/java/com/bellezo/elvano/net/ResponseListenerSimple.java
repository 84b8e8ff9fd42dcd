/*
 * Base callback for network requests. The request layer calls success, error or cacheData, and
 * each one hands off to the matching abstract hook after its shared bookkeeping. That bookkeeping
 * clears the loading flag and, after a 200 ms delay, stops the optional pull-to-refresh list. The
 * owner sets the flag with setIsLoading and reads it with isLoading.
 */
package com.bellezo.elvano.net;

import android.os.Handler;

import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.utils.ZZToastUtils;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public abstract class ResponseListenerSimple<T> {
	private boolean loading = false;
    private PullToRefreshListView mPullToRefreshListView;

    public ResponseListenerSimple() {
    }

    public ResponseListenerSimple(PullToRefreshListView pullToRefreshListView) {
        this.mPullToRefreshListView = pullToRefreshListView;
    }

    public void setIsLoading(){
		loading = true;
	}
	public boolean isLoading(){
		return loading;
	}
	
	public void success(String result){
        onLoadFinish();
        onSuccess(result);
	}
	
	/**
	 * The toast is chosen by hasNetwork and shown before onError, so subclasses don't need to show
	 * their own message.
	 */
	public void error(VolleyError error, boolean hasNetwork) {
        onLoadFinish();
        if (hasNetwork) {
        	ZZToastUtils.toastRequestError(BaseInit.getInstance()._appContext); // 网络加载请求失败
        } else {
        	ZZToastUtils.toastNoNetWork(BaseInit.getInstance()._appContext); // 无网络连接
        }
        onError(error, hasNetwork);
	}
	
	/**
	 * Only the offline case with a list attached ends loading here. Otherwise the flag stays set
	 * until success or error is called.
	 */
	public void cacheData(String data, boolean hasNetwork) {
        if (!hasNetwork && mPullToRefreshListView != null) {
            onLoadFinish();
        }
        onCacheData(data, hasNetwork);
	}

    /**
     * Clears the flag at once, but stops the refresh animation 200 ms later. new Handler() binds
     * to the calling thread's Looper, so this must run on the main thread or another looper
     * thread.
     */
    private void onLoadFinish() {
        loading = false;

        // 延迟200ms停止ListView的刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullToRefreshListView != null) {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }
        }, 200);
    }

    /*********
     * 覆盖该方法，处理Success NetWork Data
     *********/
    public abstract void onSuccess(String result);

    /*********
     * 覆盖该方法，处理error；错误提示已由本类根据有无网络给出
     *********/
    public abstract void onError(VolleyError volleyError, boolean hasNetwork);

    /*********
     * 覆盖该方法，处理缓存数据
     *********/
    public abstract void onCacheData(String data, boolean hasNetwork);
}
