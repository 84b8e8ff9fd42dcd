/*
 * Holds the query URLs for the forum's mobile API, each built from BASE_URL, a path, the
 * api_version parameter and fixed module parameters. The static fields are computed once when the
 * class loads, and again only when updateUrl runs. Fields that end in "=" expect the caller to
 * append a value directly, such as a token, a group id, a forum id or a thread id.
 */
package com.bellezo.elvano.net;

public class RequestUrl {
	/**
	 * Ends with "token=", so the login caller appends the token value. Both LOGIN_RSA assignments
	 * use this constant.
	 */
	public static final String LOGIN_TAG = "&version=4&module=loginyz&iyzmobile=1&loginsubmit=yes&infloat=yes&lssubmit=yes&inajax=1" +
			"&fastloginfield=username&cookietime=2592000&quickforward=yes&handlekey=ls&token=";
	/**
	 * Always the first parameter after "?", so every fragment that follows begins with "&".
	 */
	private static final String api_version = "iyzversion=2";
	/**
	 * Still "" when the fields below are initialized, so they start as bare paths such as
	 * "/api/mobile/iyz_index.php?iyzversion=2...". Assigning BASE_URL later changes none of them
	 * by itself.
	 */
	public static String BASE_URL = "";
	public static String MIS_URL = "";

	/* 用户登录 */
	public static String LOGIN_RSA = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + LOGIN_TAG;

	//版块帖子列表
	public static String GET_HOME_THREADS = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&module=yzbbsgiddisplay&version=4&iyzmobile=1&filter=lastpost&orderby=lastpost&gid=";

	public static String GET_BBS_CATALOGS = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&module=forumnav&iyzmobile=1";

	/**
	 * As with the gid=, tid= and fid= fields around it, the id is appended right after the final
	 * "=".
	 */
	public static String GET_THREAD_ALL = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&module=forumdisplay2&iyzmobile=1&version=4&fid=";

	//帖子详情
	public static String GET_THREAD_DETAILS = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=viewthread&tid=";

	//图片上传
	public static String UPLOAD_IMG = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=forumupload&iyzmobile=1&fid=";

	//发帖接口
	public static String SEND_THREAD = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=newthread&topicsubmit=yes&fid=";

	//预发帖
	public static String SEND_THREAD_PRE = BASE_URL + "/api/mobile/index.php?" + api_version + "&version=4&iyzmobile=1&module=checkpost&";

	//回帖
	public static String REPLY_THREAD = BASE_URL + "/api/mobile/index.php?" + api_version + "&version=4&module=sendreply&replysubmit=yes&fid=";

	//个人信息
	public static String PERSONAL_INFO = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=profile&uid=1";

	/**
	 * Rebuilds every endpoint from the current BASE_URL. Call it after each BASE_URL assignment
	 * and before building requests, or the requests keep the path-only values. Each line must stay
	 * identical to its field initializer above.
	 */
	public static void updateUrl(){
		LOGIN_RSA = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + LOGIN_TAG;
		GET_HOME_THREADS = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&module=yzbbsgiddisplay&version=4&iyzmobile=1&filter=lastpost&orderby=lastpost&gid=";
		GET_BBS_CATALOGS = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&module=forumnav&iyzmobile=1";
		GET_THREAD_ALL = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&module=forumdisplay2&iyzmobile=1&version=4&fid=";
		GET_THREAD_DETAILS = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=viewthread&tid=";
		UPLOAD_IMG = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=forumupload&iyzmobile=1&fid=";
		SEND_THREAD = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=newthread&topicsubmit=yes&fid=";
		// These two use index.php rather than iyz_index.php. SEND_THREAD_PRE ends with "&" so that
		// more parameters can be appended.
		SEND_THREAD_PRE = BASE_URL + "/api/mobile/index.php?" + api_version + "&version=4&iyzmobile=1&module=checkpost&";
		REPLY_THREAD = BASE_URL + "/api/mobile/index.php?" + api_version + "&version=4&module=sendreply&replysubmit=yes&fid=";
		PERSONAL_INFO = BASE_URL + "/api/mobile/iyz_index.php?" + api_version + "&version=4&module=profile&uid=1";
	}
	
}
