/*
 * Process-wide singleton holding shared SDK state: the context and activity, orientation, login
 * and forum flags, and one Volley RequestQueue that is built on first use. Call init or
 * updateAppContext before getRequestQueue or the cookie and formhash accessors, because the cache
 * directory and ZZSpTool's "user" store both come from _appContext. Requests are added with a tag
 * so cancelPendingRequests can drop them by that tag. destory cancels every queued request and
 * clears the context and activity references. Cookies and formhash are kept in static fields and
 * mirrored to the "user" store.
 */
package com.bellezo.elvano.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bigapp.elvano.bigsdk.BigAppTokenManage;
import com.bellezo.elvano.model.BigConfig;
import com.bellezo.elvano.utils.ZZCommonUtils;
import com.bellezo.elvano.utils.ZZLogUtils;
import com.bellezo.elvano.utils.ZZSdCacheTools;
import com.bellezo.elvano.utils.ZZSpTool;

import java.io.File;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class BaseInit {
    /**
     * Set only by init with a non-null activity; otherwise it keeps its last value, which starts
     * as false.
     */
    public boolean _isPortrait;
    public Context _appContext;
    public Activity _activity;
    /**
     * 暗码
     */
    public String _appToken;
    public String user_id;

    /**
     * 是否登陆了,-1:没登陆,1:发布帖子/回复等操作未登陆,2:赠送鲜花未登录,3:关注别人未登录
     */
    public int _login_flag = -1;
    /**
     * 论坛是否关闭,-1:初始值,0:开启,1:关闭
     */
    public int _bbs_enabled = -1;

    public static BigAppTokenManage sTokenManage;

    //formhash
    private static String mFormhash = "";

    // 来自login的cookies
    private static String mCookies = null;

    protected void log(String msg) {
        ZZLogUtils.log(this.getClass().getSimpleName(), msg);
    }

    /**
     * Private so that every caller shares the instance returned by getInstance.
     */
    private BaseInit() {
    }

    /**
     * 初始化base
     *
     * @return
     */
    synchronized public static BaseInit getInstance() {
        // getInstance is synchronized on the class, so concurrent first calls still create only
        // one instance.
        if (sBaseInit == null) {
            sBaseInit = new BaseInit();
        }
        return sBaseInit;
    }

    public void init(Activity activity) {
        // The activity is stored even when null, and in that case orientation and app context keep
        // their earlier values.
        this._activity = activity;
        if (activity != null) {
            this._isPortrait = ZZCommonUtils.isScreenOriatationPortrait(_activity.getResources());
            this._appContext = activity.getApplicationContext();
        }
    }

    public void updateAppContext(Context context) {
        // Only fills in a missing context; it never replaces one already set by init.
        if (_appContext == null) {
            _appContext = context;
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        log("destory mRequestQueue = " + mRequestQueue + ", _appContext = " + _appContext + ", _activity = " + _activity);
        if (mRequestQueue != null) {
            // A filter that accepts every request cancels all of them regardless of tag. The queue
            // itself stays started and stored, so later calls reuse it.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        // Cleared so that a later init or updateAppContext can supply a fresh context.
        _appContext = null;
        _activity = null;
    }

    private static BaseInit sBaseInit;


    /**
     * 默认队列
     */
    private static RequestQueue mRequestQueue;

    public RequestQueue getRequestQueue() {
        log("getRequestQueue mRequestQueue = " + mRequestQueue + ", _appContext = " + _appContext);
        // _appContext should be set before the first call, because it feeds the cache directory.
        if (mRequestQueue == null)
            mRequestQueue = getRequestQueueCustom(_appContext);
        // The queue is static and built once, so every caller shares the same queue and cache.
        return mRequestQueue;
    }

    private RequestQueue getRequestQueueCustom(Context context) {
        File cacheDir = null;
        try {
            // If the directory lookup throws, a fixed external path is used instead and created
            // when it is missing.
            cacheDir = ZZSdCacheTools.getOwnVolleyCacheDir(context);
        } catch (Throwable e) {
            e.printStackTrace();
            cacheDir = new File("/sdcard/zz_bs/volley");
            try {
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        HurlStack stack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stack = new HurlStack();
        } else {
            stack = new HurlStack();
        }
        BasicNetwork network = new BasicNetwork(stack);
        // The cache size limit is the free space reported by getAvailableSize(true), or by
        // getAvailableSize(false) when the first call returns -1.
        long availableSize = ZZSdCacheTools.getAvailableSize(true);
        if (availableSize == -1) {
            availableSize = ZZSdCacheTools.getAvailableSize(false);
        }
        RequestQueue queue = null;
        // DiskBasedCache takes an int byte limit, so larger values are clamped; for example,
        // 8,000,000,000 free bytes become 2,147,483,647.
        if (availableSize > Integer.MAX_VALUE) {
            // The last argument sets the number of network dispatcher threads, here 5.
            queue = new RequestQueue(new DiskBasedCache(cacheDir, Integer.MAX_VALUE), network, 5);
        } else {
            queue = new RequestQueue(new DiskBasedCache(cacheDir, (int) availableSize), network, 5);
        }
        // start launches the cache and network dispatchers; without it, added requests would never
        // run.
        queue.start();
        return queue;
    }


    /**
     * Adds the specified request to the global queue, if tag is specified
     * then it is used else Default TAG is used.
     *
     * @param req
     * @param tag
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The timeout comes from ZZCommonUtils for the current app context. With a retry count of
        // -1, a timed-out request fails without retrying. A null or empty tag falls back to
        // "BaseInit".
        req.setRetryPolicy(new DefaultRetryPolicy(ZZCommonUtils.getReadTimeOutTime(BaseInit.getInstance()._appContext), -1, 1.0F));
        req.setTag(TextUtils.isEmpty(tag) ? "BaseInit" : tag);
        getRequestQueue().add(req);
    }

    /**
     * Adds the specified request to the global queue using the Default TAG.
     *
     * @param req
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // This overload keeps the request's own retry policy and always uses the default tag.
        req.setTag("BaseInit");
        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled.
     *
     * @param tag
     */
    public void cancelPendingRequests(Object tag) {
        // Before the first getRequestQueue call there is no queue, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public String getCookies() {
        // null means the value is not loaded yet, so a missing stored value, or a read that
        // throws, leads to a fresh read on every call.
        if (mCookies == null) {
            try {
                mCookies = new ZZSpTool(_appContext, "user").getString("cookies", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mCookies;
    }

    public void setCookies(String cookies) {
        // Memory is updated before the write, so this process keeps the new value even if saving
        // fails.
        mCookies = cookies;
        try {
            new ZZSpTool(_appContext, "user").putString("cookies", cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getFormhash() {
        // Reloads from the store whenever the cached value is null or empty.
        if (TextUtils.isEmpty(mFormhash)) {
            try {
                mFormhash = new ZZSpTool(_appContext, "user").getString("formhash", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mFormhash;
    }

    public void setFormhash(String formhash) {
        // A null or empty formhash is ignored, and the previous value stays in memory and in the
        // store.
        if (!TextUtils.isEmpty(formhash)) {
            mFormhash = formhash;
            try {
                new ZZSpTool(_appContext, "user").putString("formhash", formhash);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化更新_bbs_enabled
     *
     * @param defualt_enabled
     * @param bigConfig
     */
    public void setBigConfig(BigConfig bigConfig, int defualt_enabled) {
        // A null config falls back to the given default; for example, setBigConfig(null, 0) sets
        // _bbs_enabled to 0.
        if (bigConfig == null) {
            this._bbs_enabled = defualt_enabled;
        } else {
            this._bbs_enabled = bigConfig.bbs_enabled;
        }
    }
}
