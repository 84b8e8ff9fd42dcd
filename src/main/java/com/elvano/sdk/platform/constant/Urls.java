/*
 * Endpoint addresses built by joining a base with a path. Most endpoints use the HTTPS base on the
 * replaced domain, while FORGOT_ACCOUNT uses a separate API base.
 */
package com.elvano.sdk.platform.constant;

public final class Urls {
    public final static String IS_QA = "";

    public final static String SECOND_DOMAIN = "sdkv3.gameplatform.example";
    public final static String REPLACED_DOMAIN = "sdk.gameplatform.example";
    /**
     * Host and path only, with no scheme prefix.
     */
    public final static String PAY_NOTIFY_URL = REPLACED_DOMAIN + "/pay/alipaySecurity/notify";
    /**
     * Endpoints are made by plain concatenation, so each base must end with a slash.
     */
    private final static String HTTP = "http://" + REPLACED_DOMAIN + "/v4/";
    /**
     * Base for every endpoint here except FORGOT_ACCOUNT.
     */
    private final static String HTTPS = "https://" + REPLACED_DOMAIN + "/v4/";
    /**
     * Already ends with a slash, as the joining requires.
     */
    private final static String HTTP_API = "https://api.gameplatform.example/platform/sdkV2/";

    /**
     * Resolves to the same URL as CHECK_CODE.
     */
    public static final String CHECK_VERSION = HTTPS + "checkCode";
    /**
     * All of these resolve under the same HTTPS base with the "/v4/" prefix.
     */
    public static final String CHECK_ACCOUNT = HTTPS + "checkAccount";
    public static final String SEND_CODE = HTTPS + "sendCode";
    public static final String SHOW_CAPTCHA = HTTPS + "showCaptcha";
    public static final String REFRESH_CAPTCHA = HTTPS + "refreshCaptcha";
    public static final String REGISTER = HTTPS + "register";
    public static final String BIND = HTTPS + "bindMobile";
    public static final String LOGIN = HTTPS + "login";
    public static final String GUEST_LOGIN = HTTPS + "tLogin";
    public static final String GUEST_UPGRADE = HTTPS + "changeAccount";
    /**
     * Built on the separate API host, unlike the other endpoints.
     */
    public static final String FORGOT_ACCOUNT = HTTP_API + "getConfig";
    public static final String SET_NEW_PASSWORD = HTTPS + "setNewPassword";
    public static final String VERIFY = HTTPS + "verify";
    /**
     * The "config" endpoint.
     */
    public static final String INIT = HTTPS + "config";
    public static final String LOGOUT = HTTPS + "logout";
    public static final String CHECK_CODE = HTTPS + "checkCode";

    /**
     * Its answer is modelled by TokenResponse.
     */
    public static final String GENERATE_AUTH_TOKEN = HTTPS + "generateAuthToken";

    //获取用户信息的接口
    public static final String GETMOBILEUSER = HTTPS + "getMobileUser";
    /**
     * Same URL as GETMOBILEUSER.
     */
    public static final String GET_MOBILE_USER = HTTPS + "getMobileUser";
}
