package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 大配置信息
 */
public class BigConfig implements Serializable{
    /**
     * rsa_publick_key : MEgCQQDa/xbQRQqQp/xX6LTcUEBa+P5ZxlA1KMZs3vwBWrFtR5Tv5UVPtfkFMLfEdyajmU9oWusHcWygw92aIp801AgMBAAE=
     * team_cid : <TEAM_CID>
     * bbs_enabled : 1
     * aroundforum_enabled : 1
     * aroundforum_setting : 0
     * aroundforum_radius : 8
     * aroundforum_limit : 1
     * aroundforum_show_forum : 1
     * find_password_enabled : 1
     * change_email_enabled : 1
     * anonymous_priority : 0
     * hombre_search : 1
     * hombre_search_version : 0
     * seckey_verify_enabled : 1
     * findpw_method : 2
     * gt_enabled : 1
     * gt_findpw_enabled : 1
     * gt_id : <GT_ID>
     * gt_key : <GT_KEY>
     * reg_fields : username, password, nickname
     * disableipnum_enabled : 1
     * forum_filter : {"type":0,"gid":0}
     */


    public String rsa_publick_key;
    /**
     * The sample value is 1. Because this is an int, a missing key reads as 0.
     */
    public int bbs_enabled;
    public int anonymous_priority;
    /**
     * type : 0
     * gid : 0
     */


    public ForumFilter forum_filter;

    /**
     * Only a few of the keys listed above are mapped, and Gson drops the rest. Both filter values
     * are 0 in the sample.
     */
    public class ForumFilter implements Serializable{
        public int type;
        public int gid;
    }
}
