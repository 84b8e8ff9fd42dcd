/*
 * Holds the interaction permissions one forum grants the current user, as parsed from the server:
 * post and reply permission values, the upload key, the remaining attachment quota, and a map from
 * file extension to an upload flag. Every value is kept as the string the server sent.
 */
package com.bellezo.elvano.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 对一个Forum而言，可用的互动权限
 *
 */
public class Allowperm implements Serializable {
    /**
     * allowperm : {"attachremain":{"count":"当前附件可能上传的数量","size":"当前附件可能上传的空间大小（单位 字节byte）"},"extensions":"jpg, jpeg, png","allowpost":"当前用户在当前论坛发帖权限值","allowreply":"当前用户在当前论坛回复权限值","allowuploadstatus":"当前用户在当前论坛是否有图片上传权限 0-无权限 1-有权限","allowupload":{"jpg":"1","jpeg":"1","gif":"1","bmp":"1","png":"1"},"uploadhash":"当前论坛的上传key，上传图片时使用"}
     */

    /**
     * 当前用户在当前论坛发帖权限值
     */
    public String allowpost;
    /**
     * 当前用户在当前论坛回复权限值
     */
    public String allowreply;
    /**
     * 当前论坛的上传key，上传图片时使用
     */
    public String uploadhash;
    /**
     * attachremain : {"count":"当前附件可能上传的数量","size":"当前附件可能上传的空间大小（单位 字节byte）"}
     */

    public Attachremain attachremain;
    /**
     * allowupload : {"jpg":"1","jpeg":"1","gif":"1","bmp":"1","png":"1"}
     */

    public HashMap<String, String> allowupload;

    /**
     * Remaining attachment quota, with the upload count and the byte size both kept as strings. It
     * is a non-static inner class, so Java serialization of it also writes the enclosing
     * Allowperm.
     */
    public class Attachremain implements Serializable {
        /**
         * 当前附件可能上传的数量
         */
        public String count;
        /**
         * 当前附件可能上传的空间大小（单位 字节byte）
         */
        public String size;
    }
}
