package com.bellezo.elvano.model;

import java.io.Serializable;

/**
 * 回复信息
 *
 */
public class PostUZ implements Serializable{

    /**
     * pid : 回复id
     * tid : 回复所在主题id
     * attachment : 是否存在附件(0为不存在, 1为图片附件, 2为文件附件 )
     * dbdateline : 回复时间(时间戳)
     * dateline : 回复时间日期格式化
     * status : 状态(int)
     * first : 是否为主题(0为回复, 1为主题)
     * author : 发布人用户名
     * authorid : 发布人id
     * anonymous : 匿名标志(0为否, 1为是)
     * message : bbcode化后帖子内容
     * adminid : 管理组id
     * groupid : 用户组id
     * memberstatus : 0
     * number : 回复楼层数
     * recommendstatus : 是否被推荐(0为否, 1为是)
     * position : 回复楼层位置数
     * username : 发布人用户名2
     * groupiconid : 用户组头像id
     * memberstatus2 : 0
     * recommends : 回复被推荐数
     * useip : 发布人ip
     * doing : 发布人正在干嘛
     * authortitle : 发布人头衔
     * usernameenc : 发布人用户名utf-8 encode后
     * readerpermission : 阅读权限值
     * remark : 备注
     * status2 : 状态(int)值同status
     * replycredit : 回复所得积分(1为积分, 0为没有)
     * avatar : 头像链接
     * groupiconid2 : 用户组头像id
     * anonymousposts : 匿名用户名,如果不是匿名就显示原用户名
     * lbi : 暂无
     * replycreditrule : 暂无
     * attachments : 附件列表
     */

    public String pid;
    /**
     * Ids, counts and timestamps all arrive as strings. Parse them before doing arithmetic or
     * numeric sorting.
     */
    public String tid;
    public String attachment;
    public String dbdateline;
    public String dateline;
    public String status;
    public String first;
    public String author;
    public String authorid;
    /**
     * uid is mapped in addition to authorid. Each one is null when its key is absent.
     */
    public String uid;
    public String anonymous;
    public String message;
    public String adminid;
    public String groupid;
    public String memberstatus;
    public String number;
    /**
     * recommended and recommends are separate keys. Keep both names spelled exactly as in the
     * JSON.
     */
    public String recommended;
    public String position;
    public String username;
    public String groupiconid;
    public String recommends;
    public String posts;
    public String threads;
    public String authortitle;
    public String extcredits2;
    public String avatar;

    public String recommend_add;//被推荐的加分,在allowmem有权限的显示为"+1分"
    public String recommend_sub;//已经推荐的减分,在allowmem有权限的显示为"-1分"
    public String enable_recommend;//推荐的海豚按键是否可以点击
    public String recommend_value;//推荐的海豚按键的recommendicontid

    /**
     * Plain strings from the response. Nothing here ties them to recommend_add or recommend_sub.
     */
    public String addtext;
    public String subtext;
}
