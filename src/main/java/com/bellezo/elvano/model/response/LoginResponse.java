package com.bellezo.elvano.model.response;

import com.bellezo.elvano.model.User;

/**
 * 登录返回用户信息及其他，或错误码错误描述
 *
 */
public class LoginResponse extends BaseResponse {

    /**
     * data : {}
     * error_code : 错误码
     * error_msg : 错误描述
     */

    public int error_code;
    /**
     * error_code is an int, so it reads as 0 when the key is missing.
     */
    public String error_msg;
    public User data;
}
