/*
 * One interface serves as both the token requester and the reply target, so a host object can pass
 * itself as callback.
 */
package com.bigapp.elvano.bigsdk;

/**
 * The host's forum token provider. initToken fetches a token for app_id and answers, possibly
 * later and on another thread, through callback.callback(token), with null when none could be had.
 */
public interface BigAppTokenManage {

	void callback(String token);

	void initToken(String app_id, BigAppTokenManage callback);
}
