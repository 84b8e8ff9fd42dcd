/*
 * Base of the typed responses; subclasses add their own data field next to status and desc.
 */
package com.elvano.sdk.platform.module.base.response;

import java.io.Serializable;

/**
 * Envelope of every account server answer: status (0 is success) and desc.
 */
public class BaseResponse implements Serializable {
	private static final long serialVersionUID = 5049238170823524931L;

	private int status;
	private String desc;

	public boolean isSuccess() {
		// An unset status stays 0, which counts as success.
		return status == 0;
	}

	public int getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}
}
