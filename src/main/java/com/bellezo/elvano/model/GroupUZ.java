/*
 * Holds a user group's id and title, both as strings from the server.
 */
package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 用户组
 *
 */
public class GroupUZ implements Serializable {

    /**
     * groupid : 用户组窗口(0, 10, 20, 30, 40, 50, 255)
     * grouptitle : 用户组名称
     */

    public String groupid;
    public String grouptitle;


}
