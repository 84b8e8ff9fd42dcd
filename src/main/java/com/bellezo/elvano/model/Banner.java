/*
 * Holds one home-page banner entry with string fields and a nested click target.
 */
package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 首页banner
 *
 */
public class Banner implements Serializable{

    public String id;
    public String title;
    public String pic;
    public String desc;
    public String order;
    public UrlClick click_url;

    /**
     * The click target mixes types: id and type are ints, while fid and url are strings.
     */
    public class UrlClick implements Serializable{
        public int id;
        public String fid;
        public int type;
        public String url;
    }
}
