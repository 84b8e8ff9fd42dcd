/*
 * Collects the Variables payload, whose filled fields depend on the endpoint: forum, thread and
 * post lists, permissions, group, session values such as formhash, auth and saltkey, and an upload
 * result in ret. Fields a given response lacks stay null after parsing.
 */
package com.bellezo.elvano.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 根据接口不同，而变化的实体
 *
 */
public class Variables implements Serializable {

    public ArrayList<Forum> forums;
    public String cookiepre;
    public String member_avatar;
    /**
     * RequestToolsSimple reads this after every parse, and a non-empty value replaces the formhash
     * stored in BaseInit.
     */
    public String formhash;
    public HashMap<String, Object> notice;
    public String member_uid;
    public String member_username;
    public String message;

    public String totalpage;
    public String open_image_mode;
    //--------------帖子页面v4/forum/forumdisplay.json------------
    public String fid;
    public ArrayList<ThreadUZ> forum_threadlist;
    public String ismoderator;
    public String need_more;
    public String readaccess;
    public String ppp;

    public ArrayList<PostUZ> postlist;
    public String allowpostcomment;
    public Allowperm allowperm;
    public GroupUZ group;

    public String auth;
    public String saltkey;
    public String groupid;
    public String request_id;

    public UploadResult ret;
}
