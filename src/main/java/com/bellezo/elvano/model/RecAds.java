/*
 * Pairs a recommendation title with an image URL, both set by the constructor.
 */
package com.bellezo.elvano.model;

/**
 * 推荐信息，模拟
 *
 */
public class RecAds {
    public String title;
    public String imageUrl;

    public RecAds(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
