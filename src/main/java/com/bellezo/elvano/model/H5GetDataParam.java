package com.bellezo.elvano.model;

public class H5GetDataParam {

    /**
     * api : getThreadDetail
     * data : {"tid":"1047","page":-3}
     */

    public String api;
    public Data data;

    public static class Data {
        public String tid;
        /**
         * -1 when the request carries no page: Data is static, so Gson runs this initializer. The
         * sample request also carries a negative page.
         */
        public int page = -1;
    }
}
