/*
 * Defines the top-level shape shared by responses: a Variables payload plus a Message with
 * messageval and messagestr. DzResponse and LoginResponse extend it with their own fields.
 */
package com.bellezo.elvano.model.response;

import com.bellezo.elvano.model.MessageUZ;
import com.bellezo.elvano.model.Variables;

import java.io.Serializable;

/**
 * 成功请求网络的基本返回
 *
 */
public class BaseResponse implements Serializable {
    /**
     * Variables : {}
     * Message : {"messageval":"viewthread_nopermission","messagestr":"For_Visitors_Can_Not_Reply_Viewthread_Nopermission"}
     */

    public Variables Variables;
    public MessageUZ Message;
}
