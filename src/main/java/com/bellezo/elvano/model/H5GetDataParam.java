package com.bellezo.elvano.model;

public class H5GetDataParam {

    /**
     * api : getThreadDetail
     * data : {"tid":"1047","page":-3}
     */

    public String api;
    public Data data;

    public class Data {
        public String tid;
        /**
         * Starts at -1 when a Data is built in code. The sample request also carries a negative
         * page.
         */
        public int page = -1;
    }
}
