/*
 * Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView (a modified fork; JitPack only, not on
 * Maven Central). Own minimal design of a JS <-> Java bridge, with only what the forum calls.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages can call Java handlers registered by name.
 * <p>
 * Page side: once a page has loaded, the view defines {@code window.WebViewJavascriptBridge} with
 * {@code callHandler(name, data, callback)} and fires the document event
 * {@code WebViewJavascriptBridgeReady}. data is sent as a string (objects as JSON); callback gets the
 * handler's answer string (or null).
 * <p>
 * Java side: a call goes through the JS interface object {@value #JS_OBJECT} ({@code send(name,
 * data, callbackId)}) to the handler registered under name, or to the default handler, on the main
 * thread. The handler's answer is passed back with
 * the script {@code WebViewJavascriptBridge._dispatch(callbackId, answer)}.
 * <p>
 * init(true) makes a plain browser view (for outside links): no bridge is put into its pages.
 */
public class BridgeWebView extends WebView {

	public static final String JS_OBJECT = "_jsbridge";

	private static final String BRIDGE_JS = "(function(){"
			+ "if(window.WebViewJavascriptBridge)return;"
			+ "var cbs={},seq=0;"
			+ "window.WebViewJavascriptBridge={"
			+ "callHandler:function(name,data,cb){"
			+ "var id='';if(cb){id='cb_'+(++seq);cbs[id]=cb;}"
			+ "if(data!==undefined&&data!==null&&typeof data!=='string'){data=JSON.stringify(data);}"
			+ "window." + JS_OBJECT + ".send(name,data===undefined?null:data,id);},"
			+ "_dispatch:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "document.dispatchEvent(e);})();";

	private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private BridgeHandler mDefaultHandler = new DefaultHandler();
	private boolean mBridgeEnabled = false;

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the view up: JavaScript and DOM storage on, pages open in this view. close=false adds
	 * the bridge, close=true leaves it out.
	 */
	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public void init(boolean close) {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		mBridgeEnabled = !close;
		if (mBridgeEnabled) {
			addJavascriptInterface(new JsReceiver(), JS_OBJECT);
		}
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mBridgeEnabled) {
					runJs(BRIDGE_JS);
				}
			}
		});
	}

	public void setDefaultHandler(BridgeHandler handler) {
		mDefaultHandler = handler;
	}

	public void registerHandler(String name, BridgeHandler handler) {
		if (handler != null) {
			mHandlers.put(name, handler);
		}
	}

	/**
	 * Calls a public no-argument WebView method by name, e.g. "onPause" or "onResume".
	 */
	public void callHiddenWebViewMethod(String name) {
		try {
			WebView.class.getMethod(name).invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Runs one call from the page on the main thread. */
	private void dispatch(final String name, final String data, final String callbackId) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// An unregistered name falls to the default handler here; the library gives the
				// default handler only calls that carry no name and drops the rest.
				BridgeHandler handler = mHandlers.get(name);
				if (handler == null) {
					handler = mDefaultHandler;
				}
				if (handler == null) {
					return;
				}
				handler.handler(data, new CallBackFunction() {
					@Override
					public void onCallBack(String answer) {
						respond(callbackId, answer);
					}
				});
			}
		});
	}

	private void respond(final String callbackId, final String answer) {
		if (callbackId == null || callbackId.length() == 0) {
			return;
		}
		final String js = "WebViewJavascriptBridge._dispatch(" + JSONObject.quote(callbackId) + ","
				+ (answer == null ? "null" : JSONObject.quote(answer)) + ");";
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runJs(js);
		} else {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					runJs(js);
				}
			});
		}
	}

	/** Runs a script in the page (loadUrl("javascript:") before API 19, which URL-decodes it). */
	private void runJs(String script) {
		if (Build.VERSION.SDK_INT >= 19) {
			evaluateJavascript(script, null);
		} else {
			loadUrl("javascript:" + script);
		}
	}

	/** The object pages reach as window._jsbridge. */
	public class JsReceiver {
		@JavascriptInterface
		public void send(String name, String data, String callbackId) {
			dispatch(name, data, callbackId);
		}
	}
}
