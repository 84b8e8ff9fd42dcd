package com.bellezo.elvano.model;

/**
 * 返回消息
 *
 */
public class MessageUZ {
    /**
     * messageval : viewthread_nopermission
     * messagestr : For_Visitors_Can_Not_Reply_Viewthread_Nopermission
     */

    public String messageval;
    /**
     * Both fields are plain strings, e.g. viewthread_nopermission for messageval.
     */
    public String messagestr;
}
