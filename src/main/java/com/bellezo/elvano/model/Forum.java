/*
 * Models a forum node that is either a category or a forum, with its counters kept as strings.
 * Child forums are held in forums, and thread-type settings in threadtypes_detail. The copy
 * constructor makes a shallow copy of only part of the node.
 */
package com.bellezo.elvano.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 板块
 *
 */
public class Forum implements Serializable {

    /**
     * fid : fid
     * type : 分区或板块，值为category或forum
     * name : 板块名称
     * fup : 上级板块id，存在则为子板块
     * status : 状态(是否可现实, 0是不显示, 1是显示帖数, 2是不显示帖数)
     * threads : 主题数
     * posts : 帖子数
     * todayposts : 今日帖子数
     * icon : 板块图标(为空表示没有设置)
     */

    public String fid;
    public String type;
    public String name;
    public String fup;
    public String status;
    public String threads;
    public String posts;
    public String todayposts;
    public String icon;
    public TypeDetail typeDetail;
    public ArrayList<Forum> forums;
    public ThreadTypeDetail threadtypes_detail;

    /**
     * Copies the scalar fields and shares the same typeDetail reference. forums and
     * threadtypes_detail stay null, so a copy has no children or thread types.
     */
    public Forum(Forum from){
        this.fid = from.fid;
        this.type = from.type;
        this.name = from.name;
        this.fup = from.fup;
        this.status = from.status;
        this.threads = from.threads;
        this.posts = from.posts;
        this.todayposts = from.todayposts;
        this.icon = from.icon;
        this.typeDetail = from.typeDetail;
    }

    /**
     * Needed because declaring the copy constructor removes Java's implicit no-argument
     * constructor.
     */
    public Forum() {
    }

    public static class TypeDetail implements Serializable{
        public String typeid;
        public String typename;
    }

    /**
     * prefix and required stay as strings, and types reuses TypeDetail for each selectable thread
     * category.
     */
    public static class ThreadTypeDetail implements Serializable {
        /**
         * required : 1
         * listable : 1
         * prefix : 1
         * types : [{"typeid":"363","typename":"1"},{"typeid":"364","typename":"2"},{"typeid":"365","typename":"3"},{"typeid":"366","typename":"4"},{"typeid":"367","typename":"5"}]
         */
        public String prefix;
        public String required;

        public ArrayList<TypeDetail> types;
    }
}
