package com.bellezo.elvano.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 网络连接当前状态，主题配置
 *
 */
public class H5Init implements Serializable {


    /**
     * platform : android
     * network : WIFI
     * version : 1
     * data : {}
     * theme : {"name":"Red","color":"#eb4f38"}
     */

    public String platform;
    public String network;
    public String version;
    /**
     * The theme color travels as a hex string such as "#eb4f38", not as a parsed color value.
     */
    public AppTheme theme;
    /**
     * Free-form payload whose values keep whatever types were put in.
     */
    public HashMap<String, Object> postData;

    public static class AppTheme {
        /**
         * name : Red
         * color : #eb4f38
         */

        public String name;
        public String color;
    }
}
