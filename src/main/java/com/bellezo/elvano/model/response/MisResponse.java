package com.bellezo.elvano.model.response;

import java.io.Serializable;

/**
 * Mis 错误码，错误提示，请求ID，大配置信息
 *
 */
public class MisResponse implements Serializable {

    /**
     * error_code : 0
     * error_msg : ok
     * request_id : i3999xh54fe
     * data : {}
     */

    public int error_code;
    /**
     * The sample shows error_code 0 paired with error_msg "ok".
     */
    public String error_msg;
    public String request_id;

    public MisInfo data;
}
