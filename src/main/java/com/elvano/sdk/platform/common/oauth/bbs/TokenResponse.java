/*
 * Response model that adds a nested data object holding one token string to the shared
 * BaseResponse fields.
 */
package com.elvano.sdk.platform.common.oauth.bbs;

import com.elvano.sdk.platform.module.base.response.BaseResponse;

/**
 * Answer of generateAuthToken: the forum token in data.
 */
public class TokenResponse extends BaseResponse {
    private static final long serialVersionUID = -1870349126432167340L;

    /**
     * Null when the answer has no data object.
     */
    private Token data;

    public Token getData() {
        return data;
    }

    /**
     * Serializable so that a serialized response can carry it along.
     */
    public static class Token implements java.io.Serializable {
        private static final long serialVersionUID = 4105316462826310947L;

        private String token;

        public String getToken() {
            return token;
        }
    }
}
