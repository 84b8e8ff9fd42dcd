package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 上传照片结果
 *
 */
public class UploadResult implements Serializable {


    /**
     * aId : aid
     * image : filename
     * abs_url : full path image
     * relative_url : 相对图片地址
     */

    public String aId;
    /**
     * The key is case-sensitive: the JSON must spell it exactly aId for this field to be filled.
     */
    public String image;
    public String abs_url;
    public String relative_url;
}
