/*
 * Response to an SMS code check: the BaseResponse status plus the data object mapped to
 * MobileCodeKey, so check isSuccess before relying on the key.
 */
package com.elvano.sdk.platform.module.base.sendcode;

import com.elvano.android.framework.json.annotation.JSONField;
import com.elvano.sdk.platform.module.base.MobileCodeKey;
import com.elvano.sdk.platform.module.base.response.BaseResponse;

public class MobileCodeKeyResponse extends BaseResponse {
	private static final long serialVersionUID = 1836429715372816541L;

	@JSONField(name = "data")
	private MobileCodeKey mobileCodeKey;

	public MobileCodeKey getMobileCodeKey() {
		return mobileCodeKey;
	}
}
