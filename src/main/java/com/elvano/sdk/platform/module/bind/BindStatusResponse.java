/*
 * Response for BindManager.checkPhone, mapping the JSON "data" object onto a BindStatus alongside
 * the base response's success flag and description.
 */
package com.elvano.sdk.platform.module.bind;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class BindStatusResponse extends BaseResponse {
	private static final long serialVersionUID = -498498441561465L;

	@JSONField(name = "data")
	private BindStatus bindStatus;

	public BindStatus getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(BindStatus bindStatus) {
		this.bindStatus = bindStatus;
	}

}
