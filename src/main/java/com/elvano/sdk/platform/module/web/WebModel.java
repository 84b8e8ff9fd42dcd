/*
 * Stacks a WebView and a hidden error layout in a FrameLayout and switches which one is visible.
 * The WebViewClient swaps to the error view on a load error, and refresh swaps back and reloads.
 * The same client catches the pay link, hands PayParams to PayManager and loads the success URL in
 * the same WebView.
 */
package com.elvano.sdk.platform.module.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.common.util.ToastUtils;
import com.elvano.sdk.platform.constant.Constants;
import com.elvano.sdk.platform.module.BaseModel;
import com.elvano.sdk.platform.module.base.sendcode.OnRequestListener;
import com.elvano.sdk.platform.module.pay.PayManager;
import com.elvano.sdk.platform.module.pay.PayParams;

/**
 * Shows the "url" extra (pay, agreement and toolbar pages) in a WebView. A load error shows
 * WebErrorLayout, whose refresh loads the page again. Back asks with PayExitDialog.
 * A page that wants Alipay's SDK navigates to yzsdk://alipay?order_info=…&success_url=…: the
 * order goes to PayManager.alipay, and once paid the success URL is loaded.
 */
public class WebModel extends BaseModel {

	/**
	 * Matched as a prefix, so any query string after it still counts as the pay link.
	 */
	private static final String ALIPAY = "yzsdk://alipay";

	private WebView mWebView;
	private WebErrorLayout mErrorLayout;

	public WebModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;
		FrameLayout layout = new FrameLayout(activity);
		mWebView = createWebView(activity);
		mErrorLayout = new WebErrorLayout(activity);
		// Hidden until a load error; being added second, it lies above the WebView in the frame.
		mErrorLayout.setVisibility(View.GONE);
		mErrorLayout.setRefreshListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				// reload repeats the current page rather than the original url extra.
				mWebView.reload();
			}
		});
		layout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(mErrorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mSdkActivity.setContentView(layout);
		// Loaded last, after the client is set, so even the first page goes through the error and
		// pay handling.
		mWebView.loadUrl(intent.getStringExtra(Constants.KEY_WEB_URL));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private WebView createWebView(SdkActivity activity) {
		WebView webView = new WebView(activity);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the custom scheme itself; other
				// URLs return false and load normally.
				if (url != null && url.startsWith(ALIPAY)) {
					Uri uri = Uri.parse(url);
					// Missing parameters come through as null from getQueryParameter.
					alipay(new PayParams(uri.getQueryParameter("order_info"), uri.getQueryParameter("success_url")));
					return true;
				}
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mWebView.setVisibility(View.GONE);
				mErrorLayout.setVisibility(View.VISIBLE);
			}
		});
		return webView;
	}

	private void alipay(PayParams params) {
		PayManager.alipay(mSdkActivity, params, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String successUrl) {
				// An empty success URL leaves the current page as it is.
				if (!TextUtils.isEmpty(successUrl)) {
					mWebView.loadUrl(successUrl);
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				// 0 (still being confirmed) was already shown by PayManager.
				if (code != 0) {
					ToastUtils.show(mSdkActivity, msg);
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		PayExitDialog dialog = new PayExitDialog(mSdkActivity);
		dialog.setTitle("提示");
		dialog.setNote("确定要离开当前页面吗？");
		dialog.setButtonText("取消", "确定");
		dialog.show();
		return true;
	}
}
