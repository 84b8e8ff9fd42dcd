/*
 * Stand-in for com.github.lzyzsd.jsbridge.BridgeHandler (JitPack only, not on Maven Central).
 */
package com.github.lzyzsd.jsbridge;

/**
 * Java side of a bridge call from the page: data is what the page sent, function answers it.
 */
public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
