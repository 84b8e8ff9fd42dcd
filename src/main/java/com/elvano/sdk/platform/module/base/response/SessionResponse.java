/*
 * Adds the data object of a login answer, parsed as a Session, to the status and desc of
 * BaseResponse.
 */
package com.elvano.sdk.platform.module.base.response;

import com.elvano.android.framework.json.annotation.JSONField;

public class SessionResponse extends BaseResponse {
	private static final long serialVersionUID = -7011392585006934175L;

	@JSONField(name = "data")
	private Session session;

	public Session getSession() {
		return session;
	}
}
