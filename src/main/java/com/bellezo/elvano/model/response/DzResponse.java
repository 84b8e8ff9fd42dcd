package com.bellezo.elvano.model.response;

/**
 * 接口，版本，编码
 *
 */
public class DzResponse extends BaseResponse {
    /**
     * Charset : UTF-8
     * Variables : {}
     * Version : 6.0.1
     */

    public String Charset;
    /**
     * Both fields are plain strings, e.g. "6.0.1" for Version.
     */
    public String Version;
}
