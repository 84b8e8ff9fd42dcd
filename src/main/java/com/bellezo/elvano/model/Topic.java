/*
 * Holds one test topic-list entry: sender avatar and name, description, comment count, type, image
 * URL and creation time.
 */
package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 话题列表, 测试使用
 *
 */
public class Topic implements Serializable {

    public String avatar;
    public String sender_name;
    public String desc;
    public int num_comment;
    public String type;
    public String img_url;
    public long createTime;


    /**
     * Assigns every argument to the field of the same name, in parameter order.
     */
    public Topic(String avatar, String sender_name, String desc, int num_comment, String type, String img_url, long createTime) {
        this.avatar = avatar;
        this.sender_name = sender_name;
        this.desc = desc;
        this.num_comment = num_comment;
        this.type = type;
        this.img_url = img_url;
        this.createTime = createTime;
    }
}
