/*
 * Builds a scrollable card for the forgotten-passport screen, stacking a title with back enabled,
 * a WebView showing caller-supplied HTML, and a full-width button. All sizes scale from
 * LayoutUtils.getLayoutWidth as pixels on a 600-unit design width. The constructor builds every
 * child, so setTitleString, setContentText and setBtnText can be called right after construction.
 * Button taps go to the listener set by setForgotpassportListener. Links in the HTML that contain
 * the phone-number prefix are handed to ForgotPassportManager.callNum instead of being opened.
 */
package com.elvano.sdk.platform.module.account.forgotpassprot.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elvano.sdk.platform.common.bg.Color;
import com.elvano.sdk.platform.common.bg.WhiteRoundCorner;
import com.elvano.sdk.platform.common.util.LayoutUtils;
import com.elvano.sdk.platform.common.view.TitleLayout;
import com.elvano.sdk.platform.module.account.forgotpassprot.ForgotPassportManager;

public class ForgotPassportLayout extends ScrollView {
	public ForgotpassportBtn forgotpassportBtn = null;
	private int mLayoutWidth;
	private WebView mWebView = null;
	/**
	 * URL prefix that marks a link as a phone number; whatever follows it in the link is taken as
	 * the number.
	 */
	private String mTelephoneNum = "yzsdk://phone_number/";
	private TitleLayout title = null;
	private Context mContext = null;

	public ForgotPassportLayout(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}

	public void setTitleString(String titleStr) {
		title.setText(titleStr);
	}

	public void setContentText(String contentStr) {
		// Loads the string as HTML with no base URL, so relative links in it have nothing to
		// resolve against.
		mWebView.loadDataWithBaseURL(null, contentStr, "text/html", "UTF-8",
				null);
	}

	public void setBtnText(String btnText) {
		forgotpassportBtn.setBtnText(btnText);
	}

	private void initView(Context context) {
		mLayoutWidth = LayoutUtils.getLayoutWidth(context);
		addView(createLinearLayout(context));
	}

	private View createLinearLayout(Context context) {

		title = new TitleLayout(context);
		title.setEnableBack(true);
		mWebView = createWebView(context);
		forgotpassportBtn = new ForgotpassportBtn(context);
		// The listener field is read at click time rather than captured here, so
		// setForgotpassportListener may be called after construction; while it is null, taps do
		// nothing.
		forgotpassportBtn.setListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (forgotpassportListener != null)
					forgotpassportListener.onClick();
			}
		});
		LinearLayout alllayout = createParentLayout(context);
		alllayout.addView(title);
		alllayout.addView(mWebView);
		alllayout.addView(forgotpassportBtn);
		return alllayout;
	}

	private LinearLayout createParentLayout(Context context) {

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundDrawable(new WhiteRoundCorner(context));
		layout.setOrientation(LinearLayout.VERTICAL);
		// Integer scaling from a 600-wide design: with mLayoutWidth 900, px30 is 45 and each side
		// margin below is 30.
		int px30 = 30 * mLayoutWidth / 600;
		layout.setPadding(px30, 0, px30, px30);
		LayoutParams layoutPrams = new FrameLayout.LayoutParams(mLayoutWidth,
				LayoutParams.WRAP_CONTENT);
		layoutPrams.leftMargin = 20 * mLayoutWidth / 600;
		layoutPrams.rightMargin = 20 * mLayoutWidth / 600;
		layout.setLayoutParams(layoutPrams);
		return layout;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private WebView createWebView(final Context context) {

		WebView webView = new WebView(context);
		// Returning true consumes the long press, so the WebView's default long-press handling,
		// such as text selection, does not run.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webView.setBackgroundColor(Color.BACGROUND);
		int px20 = 20 * mLayoutWidth / 600;
		webView.setPadding(0, px20, 0, px20);
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		WebSettings settings = webView.getSettings();
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		settings.setJavaScriptEnabled(true);
		// Overrides the background color set above, so the final background is transparent.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!TextUtils.isEmpty(url)) {
					if (url.contains(mTelephoneNum)) {
						String tel = url.replace(mTelephoneNum, "");
						ForgotPassportManager.getInstance(mContext).callNum(
								mContext, tel);

					}

				}
				return true;
			}
		});

		return webView;
	}

	private ForgotpassportListener forgotpassportListener = null;

	public void setForgotpassportListener(ForgotpassportListener listener) {
		forgotpassportListener = listener;

	}

	public static class ForgotpassportListener {
		public void onClick() {
		}
	}

	public void setBtnColorListener() {

		forgotpassportBtn.setBtnClick();

	}

}
