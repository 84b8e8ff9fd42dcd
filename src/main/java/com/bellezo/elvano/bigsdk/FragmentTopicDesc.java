/*
 * Shows a thread's details in a bridge-enabled WebView. onViewCreated reads the ThreadUZ from the
 * arguments. A tid of "-2222" with an out_link opens that link directly; otherwise
 * loadThreadDetails fetches the details and loadWEBJSURL stores them in mTmpResponse, exposes an
 * H5Init to the page as "_environment" and opens the bundled detail page from assets or from a
 * copy in the app's data folder. The page's "getData" bridge calls are answered from mTmpResponse
 * once, then by fetching the requested page on a worker thread. The loader and WebViewChromeClient
 * share the progress bar, whose value runs 10 above the page's own progress.
 */
package com.bellezo.elvano.bigsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellezo.elvano.base.BaseFragmentWithTitleBar;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.H5GetDataParam;
import com.bellezo.elvano.model.H5Init;
import com.bellezo.elvano.model.ThreadUZ;
import com.bellezo.elvano.net.RequestToolsSimple;
import com.bellezo.elvano.net.RequestUrl;
import com.bellezo.elvano.net.ResponseListenerSimple;
import com.bellezo.elvano.utils.ZZCommonUtils;
import com.bellezo.elvano.utils.ZZFileTools;
import com.bellezo.elvano.utils.ZZSDKUtils;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.utils.ZZToastUtils;

import java.io.File;
import java.util.HashMap;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class FragmentTopicDesc extends BaseFragmentWithTitleBar {

  /**
   * Read from the arguments in onViewCreated; when null the reply button is hidden, nothing loads
   * and onViewClick skips the reply.
   */
  private ThreadUZ mThread;
  private BridgeWebView mWebContent;
  /**
   * Latest details JSON from cache or network; the first getData call without a usable tid or page
   * takes it, and it is then cleared so later such calls get no answer.
   */
  private String mTmpResponse = null;
  private ProgressBar mPb_line;
  /**
   * Built without a Looper argument, so it runs on the looper of the thread that builds the
   * fragment; it receives the asset-copy result from load4SDK11TO16's background task so the page
   * loads on that thread.
   */
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      // A failed copy (what 0) leaves no local page: the bar hides and a request error shows.
      if (msg.what == 0) {
        mPb_line.setVisibility(View.GONE);
        ZZToastUtils.toastRequestError(BaseInit.getInstance()._appContext);
        return;
      }

      // The existence check is only logged; the page URL is loaded either way.
      try {
        File file = new File(msg.obj + "index.html");
        log("copy file ex = " + file.exists());
      } catch (Exception e) {
        e.printStackTrace();
      }

      // msg.obj ends with a slash, so this gives
      // ".../webview_uuzu/index.html#/game_posts_detail?bigapp_device=android".
      loadUrl("file://" + msg.obj + "index.html#/game_posts_detail?" +
          "bigapp_device=android");
    }
  };

  public static FragmentTopicDesc newInstance(ThreadUZ thread) {
    Bundle args = new Bundle();
    // putSerializable needs ThreadUZ to be Serializable; onViewCreated reads it back under the
    // same "thread" key.
    args.putSerializable("thread", thread);
    FragmentTopicDesc fragment = new FragmentTopicDesc();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    log("onCreateView");
    return inflater.inflate(R.layout.zz_bs_fragment_topic_desc, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mPb_line = (ProgressBar) view.findViewById(R.id.pb_line);
    mWebContent = (BridgeWebView) view.findViewById(R.id.webview);

    Bundle bundle = getArguments();
    if (bundle != null) {
      mThread = (ThreadUZ) bundle.getSerializable("thread");
    }

    if (mThread == null) {
      setTopRightTxtVisible(false);
    } else {

      log("FragmentTopicDesc mThread.tid = " + mThread.tid + ", out_link = " + mThread.out_link + ", fid = " + mThread.fid);

      // This branch skips the bridge, the details request and the reply button, and returns early;
      // any exception is only printed.
      if ("-2222".equals(mThread.tid) && mThread.out_link != null) {
        try {
          setTopRightTxtVisible(false);
          setTitle(mThread.subject);
          initWebView(true);
          mWebContent.loadUrl(mThread.out_link);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return;
      }
      setTitle(R.string.zz_bs_s_topic_desc_title);
      setTopRightTxt(R.string.zz_bs_s_topic_desc_top_btn_reply);
      initWebView(false);
      // Starts at 10 of the 110 maximum set in initWebView, matching the +10 shift in
      // WebViewChromeClient.
      mPb_line.setProgress(10);
      mPb_line.setVisibility(View.VISIBLE);

      loadThreadDetails(mThread.tid);
    }
  }

  private void loadWEBJSURL(String response) {

    // A null or empty response ends loading: the bar hides and a request error toast shows.
    if (TextUtils.isEmpty(response)) {
      mPb_line.setVisibility(View.GONE);
      ZZToastUtils.toastRequestError(BaseInit.getInstance()._appContext);
    } else {

      mTmpResponse = response;
      mWebContent.setDefaultHandler(new DefaultHandler());

      H5Init init = new H5Init();
      init.version = ZZCommonUtils.getVersionName(mContext);
      init.network = ZZCommonUtils.getNetworkType(mContext) + "";
      init.theme = new H5Init.AppTheme();
      init.theme.color = "#334223";
      init.theme.name = "init a";
      init.platform = "android";
      init.postData = new HashMap<>();
      // The page receives the tid through postData to know which thread it shows.
      init.postData.put("tid", mThread.tid);

      // WebView only exposes injected objects on the next page load, so this must come before any
      // loadUrl below.
      mWebContent.addJavascriptInterface(new JsInterfaceTopicDetails(init), "_environment");

      if (ZZSDKUtils.hasHoneycomb() && ZZSDKUtils.beforeJellyBean()) {
        load4SDK11TO16();
      } else {
        loadUrl("file:///android_asset/zz_bs_details/index.html#/game_posts_detail?" + "bigapp_device=android");
      }
    }
  }

  /**
   * Registers "getData" again after each load; the handler's fields hold the latest request's tid,
   * page, callback and response.
   */
  private void loadUrl(String url) {
    mWebContent.loadUrl(url);
    mWebContent.registerHandler("getData", new BridgeHandler() {

      private String _response;
      private int _page;
      private String _tid;
      private CallBackFunction _function;

      // Created on the thread that runs loadUrl, so results from the worker thread are delivered
      // there: what 0 answers the page with _response, what 1 shows an error toast.
      private Handler _handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          if (msg.what == 0) {
            if (_function != null)
              _function.onCallBack(_response);
          } else if (msg.what == 1) {
            ZZToastUtils.toastRequestError(BaseInit.getInstance()._appContext);
          }
        }
      };

      @Override
      public void handler(String data, CallBackFunction function) {
        // Only the most recent callback is kept, and the worker's result goes to it.
        _function = function;
        log("bridge data = " + data);

        H5GetDataParam param = null;
        try {
          Gson gson = new Gson();
          param = gson.fromJson(data, new TypeToken<H5GetDataParam>() {
          }.getType());
        } catch (Throwable t) {
          t.printStackTrace();
        }

        if (param == null) {
          log("bridge data parse fail");
        } else if (!"bigApi_bbsDetail".equals(param.api)) {
          log("bridge api not bigApi_bbsDetail");
        } else if (param.data == null || TextUtils.isEmpty(param.data.tid) || param.data.page == -1) {
          if (mTmpResponse != null && function != null) {
            function.onCallBack(mTmpResponse);
          }
          log("bridge data parse fail mTmpResponse = " + mTmpResponse);
          mTmpResponse = null;
        } else {
          _tid = param.data.tid;
          _page = param.data.page;

          new Thread() {

            @Override
            public void run() {
              super.run();
              try {
                RequestToolsSimple tools = new RequestToolsSimple(null);
                // For tid "123" and page 2 the URL ends "123&page=2"; a page below 1 adds no page
                // parameter.
                _response = tools.makeSyncRequest(RequestUrl.GET_THREAD_DETAILS + _tid + (_page < 1 ? "" : "&page=" + _page), Request.Method.GET, null, "GET_THREAD_DETAILS_PAGES");
                if (!TextUtils.isEmpty(_response)) {
                  _handler.sendEmptyMessage(0);
                  return;
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              // Reached both on an empty response and on an exception.
              _handler.sendEmptyMessage(1);
            }
          }.start();

        }
      }
    });
  }

  private void load4SDK11TO16() {
    // The asset folder is copied here once; while index.html exists the copy is reused without
    // copying again.
    final String destFoulder = "/data/data/" + mContext.getPackageName() + "/webview_uuzu/";
    File file = new File(destFoulder + "index.html");
    log("load4SDK11TO16 file = " + file.exists());
    if (file.exists()) {

      loadUrl("file://" + destFoulder + "index.html#/game_posts_detail?" + "bigapp_device=android");
    } else {

      ZZTaskExecutor.execute(new Runnable() {

        @Override
        public void run() {
          boolean result = ZZFileTools.copyFilesFassets(BaseInit.getInstance()._appContext, "zz_bs_details", destFoulder);
          log("copy result = " + result);

          // msg.obj carries the folder path, which mHandler turns into the page URL; what is 0 when
          // the copy failed.
          Message msg = new Message();
          msg.obj = destFoulder;
          msg.what = result ? 1 : 0;
          mHandler.sendMessage(msg);
        }
      });
    }
  }

  private void initWebView(boolean close) {
    mWebContent.init(close);
    // 110 leaves room for the 10 added to the WebView's 0–100 progress.
    mPb_line.setMax(110);
    mWebContent.setWebChromeClient(new WebViewChromeClient());
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  protected void onViewClick(View v) {
    int vId = v.getId();
    if (vId == R.id.btn_right) { // reply

      if (mThread != null)
        mCallBack.gotoThreadDescReply(mThread);
    } else if (vId == R.id.iv_left) {
      mCallBack.backFromThreadDesc();
    }
  }

  /**
   * 回帖成功后回调
   */
  public void replySuccess() {
    log("replySuccess mWebContent = " + mWebContent);
    // Calls the page's reply hook; mWebContent is set only after onViewCreated.
    mWebContent.loadUrl("javascript:window.BigAppH5.bigApi_h5_detailReplyMain()");
  }

  /**
   * 加载帖子详情
   */
  private void loadThreadDetails(String tid) {
    RequestToolsSimple toolsSimple = new RequestToolsSimple(new ResponseListenerSimple() {
      @Override
      public void onCacheData(String response, boolean hasNetwork) {
        // The cached copy is kept; with no network it is rendered at once, otherwise onSuccess
        // decides what to render.
        mTmpResponse = response;
        if (!hasNetwork) {
          loadWEBJSURL(mTmpResponse);
        }
      }

      @Override
      public void onSuccess(String response) {
        // When the request returns this marker string, the cached response in mTmpResponse is
        // rendered instead.
        if (RequestToolsSimple.REQUEST_NO_NEW_DATAS_STR.equals(response))
          loadWEBJSURL(mTmpResponse);
        else
          loadWEBJSURL(response);
      }

      @Override
      public void onError(VolleyError error, boolean hasNetwork) {
        // Only the bar is hidden here; the page is not loaded and no toast is shown.
        mPb_line.setVisibility(View.GONE);
      }
    });
    toolsSimple.sendRequest(RequestUrl.GET_THREAD_DETAILS + tid, Request.Method.GET, null, "GET_THREAD_DETAILS", true);
  }

  @Override
  public void onPause() {
    super.onPause();
    log("onPause() mWebContent");
    // mWebContent is null until onViewCreated, so pause and resume can arrive before it exists.
    if (mWebContent != null)
      mWebContent.callHiddenWebViewMethod("onPause");
  }

  @Override
  public void onResume() {
    super.onResume();
    log("onResume() mWebContent");
    if (mWebContent != null)
      mWebContent.callHiddenWebViewMethod("onResume");
  }

  class WebViewChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // Page progress 100 becomes 110 and hides the bar 500 ms later; 50 becomes 60 and keeps it
      // visible.
      newProgress += 10;// 动画效果
      mPb_line.setProgress(newProgress);
      if (newProgress == 110) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Checked again because the delayed hide runs after the 500 ms delay.
            if (mPb_line != null)
              mPb_line.setVisibility(View.GONE);
          }
        }, 500);
      } else if (mPb_line.getVisibility() != View.VISIBLE) {
        mPb_line.setVisibility(View.VISIBLE);
      }
      // The parent receives the shifted value, not the page's own progress.
      super.onProgressChanged(view, newProgress);
    }
  }
}
