/*
 * Stand-in for com.github.lzyzsd.jsbridge.CallBackFunction (JitPack only, not on Maven Central).
 */
package com.github.lzyzsd.jsbridge;

/**
 * Answers one bridge call; the data goes to the page's callback.
 */
public interface CallBackFunction {
	void onCallBack(String data);
}
