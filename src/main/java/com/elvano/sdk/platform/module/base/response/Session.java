/*
 * Holds the fields of a session answer with getters only, so this class never changes them after
 * parsing.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.sdk.platform.module.base.Action;

import java.io.Serializable;

/**
 * The login session the server issues. Requests signed with sessionKey send sessionId and the next
 * sequence.
 */
public class Session implements Serializable {
	private static final long serialVersionUID = 2204817363413839419L;

	private String sessionId;
	private String sessionKey;
	/**
	 * Starting value of the request counter; this object itself never advances it.
	 */
	private int sequence;
	private String token;
	private String uuid;
	private Action action;

	public String getSessionId() {
		return sessionId;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getSequence() {
		return sequence;
	}

	public String getToken() {
		return token;
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * @return null when the server asks for nothing
	 */
	public Action getAction() {
		return action;
	}
}
