package com.bellezo.elvano.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主题
 *
 */
public class ThreadUZ implements Serializable {

    /**
     * tid : 主题帖id
     * typeid : 分类id
     * sortid : 分支id
     * readperm : 查看权限
     * price : 售价
     * author : 楼主用户名
     * authorid : 楼主用户id
     * subject : 标题
     * dateline : 创建时间(需要date转义才是真正的时间)
     * lastpost : 最后回复时间(需要date转义才是真正的时间)
     * lastposter : 最后回复人id
     * views : 浏览次数
     * replies : 回复次数
     * displayorder : 0为正常, 1为置顶
     * highlight : 高亮状态(0为没有高亮, 否则为了color值)
     * digest : 精品标志(0是否aigest, 1和2是digest精品级别
     * rate : 积分(存在则为有)
     * special : 主题类型(默认为0, 1为投票, 2为商品, 3为商品, 4为辩论主题, 5为视频主题)
     * attachment : 帖子是否有附件(0为不存在, 1为图片附件, 2为文件附件 )
     * moderated : 是否被管理员或斑竹锁定(0为不锁定, 1为锁定)
     * closed : 状态(是否关闭, 0为否, 1为是)
     * stickreply : 是否显示置顶回复(不一定存在, 存在为1)
     * recommends : 推荐数
     * recommendadd : 支持海豚数
     * recommendsub : 反对海豚数
     * heatlevel : 热度值
     * isgroup : 所属群组id(0为不属于群组, 1为属于群组)
     * favtimes : 被收藏数
     * sharetimes : 被分享数
     * stamp : 时间印章图片值
     * icon : 主题图标值
     * pushedaid : 推送的aid
     * cover : 主题封面的aid(不一定存在这个变量)
     * replycredit : 回复所需积分
     * relay : 转播标识(0/1, 存在1地方为转播过)
     * maxposition : 最大楼层
     * readerpermission : 可查看用户组id
     * threadtableid : 主题所在表id(不存在0)
     * posttableid : 所在帖子表id(不存在0)
     * bgcolor : 主题背景高亮color
     * comments : 评论数
     * lastposterenc : 最后回复人用户名utf-8 encode
     * archiveid : 0
     * digestposts : 加精贴id
     * authortitle : 楼主头衔
     * attachment_detail : 附件列表
     * groupiconid : 用户头像id
     * digestposts2 : 暂无
     * allreplies : 回复次数+评论次数
     * forum_name : 板块名称
     * heatlevel_name : 热度(leve=[0-3], name=[水,火,风,雷])
     * heatlevel_icon : 热度经图标
     * hidden : 暂无
     */

    public String tid;
    /**
     * fid is mapped even though the key list above omits it. It stays null when the JSON lacks it.
     */
    public String fid;
    public String typeid;
    public String sortid;
    public String readperm;
    public String price;
    public String author;
    public String authorid;
    public String subject;
    public String subjectenc;
    public String short_subject;
    public String message_abstract;
    /**
     * dbdateline and dblastpost are separate keys mapped next to dateline and lastpost. Do not
     * read one as the other.
     */
    public String dateline;
    public String dbdateline;
    public String lastpost;
    public String dblastpost;
    public String lastposter;
    /**
     * views, replies and the other counts are strings. Parse them before arithmetic or numeric
     * sorting.
     */
    public String views;
    public String replies;
    public String displayorder;
    public String highlight;
    public String digest;
    public String rate;
    public String special;
    public String attachment;
    public String moderated;
    public String closed;
    public String stickreply;
    public String recommends;
    /**
     * Thread-level values. PostUZ has per-post fields with the same names.
     */
    public String recommend_add;
    public String recommend_sub;
    public String heatlevel;
    public String isgroup;
    public String favtimes;
    public String sharetimes;
    public String share_url;
    public String stamp;
    public String icon;
    public String pushedaid;
    public String cover;
    public String replycredit;
    public String relay;
    public String maxposition;
    public String threadtable;
    public String threadtableid;
    public String posttable;
    public String posttableid;
    public String bgcolor;
    public String comments;
    public String archiveid;
    public String ordertype;
    //---以下是需要动画状态显示的变量
    public String status;
    public String heats;
    //--客户端扩展的内容
    public String out_link = null;

    /**
     * Null, not empty, when the response has no attachment_urls.
     */
    public ArrayList<String> attachment_urls;//附件外链

    public String author_display;//楼主显示名称
    public String allreplies;//回复总数
    public String mobile;

    public String hidden;//隐藏
    public String typename;//主题分类名称
    public String is_archived;//存档

    public String forum_name;//版块名称
    public String recommendlevel;//推荐级别

    public String relatebytag;//相关标签

    public String avatar;
}
