package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 当前用户信息
 *
 */
public class User implements Serializable{

    /**
     * uid : uid
     * username : 用户名
     * adminid : 管理id(1为管理员，0为普通用户)
     * groupid : 用户组id
     * status : 用户状态
     * email : 邮箱
     * regdate : 注册时间(时间戳)
     * accessmasks : 权限值
     * allowadmincp : 允许管理后台查看(1为管理员， 0为编辑)
     * onlyacceptfriendpm : 是否只接受好友短信
     * conisbind : 是否已绑定qq
     * freeze : 冻结状态
     * emailstatus : 邮箱是否能使用
     * avatarstatus : 是否有头像
     * videophotostatus : 是否有视频头像图片
     * newprompt : 新提醒数
     * newpm : 新短信数
     * notifysound : 通知声音
     * extgroupids : 追加用户组id列表
     * credits : 用户总积分
     * magicslots : 魔法视频(不存在为没有谋法,存在为已有魔法)
     * authstr : 登录验证token值
     * timeoffset : 用户时区
     * groupexpiry : 用户组失效时间(时间戳, 正数为过期较久时间, 负数为过期的本该使用时间)
     * gender : 性别(1为男 2为女 0为保密)
     * readaccess : 可阅读权限
     * hasvisited : 是否访问过(无变量为没有访问, 1为有)
     * sa_mobile : 暂无
     * newmyitem : 用户新帖子通知
     * notecount : 用户未读短信
     * unreadfeednote : 暂无
     * unreadfriends : 未读好友请求
     * unreadmythreads : 未读作者
     * unreadmyposts : 未读回复
     */

    public String uid;
    /**
     * Only part of the documented keys is mapped, and the rest are dropped. Flags and timestamps
     * all stay strings.
     */
    public String username;
    public String adminid;
    public String groupid;
    public String status;
    public String email;
    public String regdate;
    public String accessmasks;
    public String allowadmincp;
    public String onlyacceptfriendpm;
    public String conisbind;
    public String freeze;
    public String emailstatus;
    public String avatarstatus;
    public String videophotostatus;
    public String newprompt;
    public String newpm;
    public String notifysound;
    public String extgroupids;
    public String timeoffset;
    /**
     * groupexpiry can be negative per the list above, so parse it as a signed number.
     */
    public String groupexpiry;
}
