/*
 * Stand-in for com.github.lzyzsd.jsbridge.DefaultHandler (JitPack only, not on Maven Central).
 */
package com.github.lzyzsd.jsbridge;

/**
 * Handles calls to names with no registered handler: it answers with no data, so the page's
 * callback is not left waiting.
 */
public class DefaultHandler implements BridgeHandler {

	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			// Answers null here; the library's answers a fixed text.
			function.onCallBack(null);
		}
	}
}
