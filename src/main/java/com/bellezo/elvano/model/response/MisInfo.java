/*
 * Holds the data part of a MisResponse: the big config and a Data wrapper whose banner list
 * carries the home-page banners.
 */
package com.bellezo.elvano.model.response;

import com.bellezo.elvano.model.Banner;
import com.bellezo.elvano.model.BigConfig;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 对应data数据
 *
 */

public class MisInfo implements Serializable {

    /**
     * data : {}
     * config : {}
     */

    public BigConfig config;
    public Data data;

    /**
     * Non-static inner class whose only field is the banner list.
     */
    public class Data implements Serializable {
        public ArrayList<Banner> banner;
    }
}
