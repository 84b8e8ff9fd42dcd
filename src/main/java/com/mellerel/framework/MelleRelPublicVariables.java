package com.mellerel.framework;

/**
 * <p>类说明</p>
 * <p>
 * <p>公用变量</p>
 */
public class MelleRelPublicVariables {
	/**
	 * SDK版本
	 */
	public static final String ONESDK_VERSION = "3.0.0";

	/**
	 * 签名key名称
	 */
	public static final String ONESDK_SIGN_KEY = "sign_key";

	/**
	 * SandboxID
	 */
	public static String SOLUUTION_KEY = "solution_key";

	/**
	 * 服务器调试模式 key
	 */
	public static String SERVICE_DEBUG_MODE = "serviceDebugMode";

	/**
	 * 代理包信息
	 */
	public static String EXT = "extend", EXT2 = "extend2", EXT3 = "extend3", EXT4 = "extend4";

	/**
	 * 检查游戏更新返回值
	 */
	public static final int CHECK_WITH_NEW_VERSION = 100;
	/**
	 * The check-version codes 100 to 102 and the exit codes 103 to 105 share one int range with
	 * the logout codes below, so every value across these groups must stay distinct.
	 */
	public static final int CHECK_WITHOUT_NEW_VERSION = 101;
	public static final int CHECK_WITHOUT_CHECK_VERSION = 102;

	/**
	 * 103 and 104 report the button pressed on an exit page, and 105 reports that there is no exit
	 * page.
	 */
	public static final int HAS_EXIT_PAGE_AND_PRESS_EXIT = 103;
	public static final int HAS_EXIT_PAGE_AND_PRESS_CANCLE = 104;
	public static final int NOT_HAS_EXIT_PAGE = 105;

	/**
	 * 是否打开登陆
	 */
	public static final int LOGOUT_WITH_OPEN_OR_NOT_OPEN_LOGIN = 108;
	/**
	 * The logout codes skip 111. 108 to 110 cover whether login reopens, and 112 to 115 cover the
	 * logout dialog.
	 */
	public static final int LOGOUT_WITH_NOT_OPEN_LOGIN = 109;
	public static final int LOGOUT_WITH_OPEN_LOGIN = 110;

	/**
	 * 是否打开安全提示
	 */
	public static final int LOGOUT_WITH_NO_TYPE = 112;
	public static final int LOGOUT_WITH_NO_IMPLEMENT = 113;
	public static final int LOGOUT_WITH_NOT_OPEN_LOGOUT_DIALOG = 114;
	public static final int LOGOUT_WITH_OPEN_LOGOUT_DIALOG = 115;

	/**
	 * sdk渠道id字段
	 */
	public final static String SPSDK_CHANNLEID = "spsdk_channelid";

	/**
	 * OsdkConfigID
	 */
	public static String OSDK_CONFIG_ID = "osdk_conf_id";

	/**
	 * 框架OsdkConfigID
	 */
	public static String FRAMEWORK_OSDK_CONFIG_ID = "10000000";

	/**
	 * 游戏中配置平台ID名称文件名
	 */
	public static String ONESDK_PLATFORM_CONFIG = "spsdk_config";

	/**
	 * SDKID名称
	 */
	public static String SDK_ID = "sdk_id";

	/**
	 * 框架SDKID名称
	 */
	public static String FRAMEWORK_SDK_ID = "0010000";

	/**
	 * plugin_name名称
	 */
	public static String DISPLAY_NAME = "display_name";

	/**
	 * jar名称
	 */
	public static String JAR_NAME = "jar_name";

	/**
	 * 通知类类名名称
	 */
	public static String RECEIVER_JAR_NAME = "receiver_jar_name";

	/**
	 * 存放版本信息的文件的名称
	 */
	public static final String MELLEREL_VERSION_FILE_NAME = "sp_version";

	/**
	 * These are the key names inside the file named by MELLEREL_VERSION_FILE_NAME. This key holds
	 * the channel name, and VERSION_VALUE_NAME holds its version.
	 */
	public static final String VERSION_KEY_NAME = "channel_name";

	public static final String VERSION_VALUE_NAME = "channel_version";

	/**
	 * OS配置.
	 */
	public static String OS_CONFIG = "sp_config";

	/**
	 * The per-layer version keys share one namespace with THIRD_VERSION_NAME and
	 * ONESDK_VERSION_NAME, so their texts must not collide.
	 */
	public static final String FRAME_VERSION_NAME = "frame_version";

	public static final String PLUGIN_VERSION_NAME = "plugin_version";

	public static final String LOGIN_VERSION_NAME = "login_version";

	public static final String PAY_VERSION_NAME = "pay_version";

	/**
	 * 三方版本,相对与sdk框架
	 */
	public static final String THIRD_VERSION_NAME = "third_version";

	/**
	 * This has the same text as MELLEREL_VERSION_FILE_NAME, but one is a key and the other is a
	 * file name, so change each on its own terms.
	 */
	public static final String ONESDK_VERSION_NAME = "sp_version";

	/**
	 * 登陆增加统计信息key,方便统计
	 */
	public static String LOGIN_SDK_NAME = "login_sdk";
	/**
	 * These are statistics keys that sit alongside LOGIN_SDK_NAME, one per SDK role.
	 */
	public static String PAYMENT_SDK_NAME = "payment_sdk";

	public static String AD_SDK_NAME = "ad_sdk";
	public static String STATISTICS_NAME = "statistics_sdk";

	/**
	 * sdk key
	 */
	public static String GAME_ID = "game_id";
	/**
	 * 角色名字
	 */
	public static String STAT_ROLE_NAME = "role_name";

	/**
	 * 账号名 例如:邮箱
	 */
	public static String STAT_ACCOUNT = "account";
	/**
	 * 服务器的名字
	 */
	public static String STAT_SERVER_NAME = "server_name";
	/**
	 * 服务器的id
	 */
	public static String STAT_SERVER_ID = "server_id";
	/**
	 * 角色的等级
	 */
	public static String STAT_LEVEL = "level";
	/**
	 * 角色ID
	 */
	public static String STAT_ROLE_ID = "role_id";
	/**
	 * sdk 事件详细描述key
	 */
	public static String STAT_EVENT_DESC = "event_desc";
	/**
	 * sdk 事件详细描述key
	 */
	public static String STAT_EVENT_DETAIL = "event_detail";
	/**
	 * 统计事件详细描述 1.客户端启动 带上broadcast 2.启动该sdk的应用的包名 3.设备手机型号
	 */
	public static String STAT_EVENT_OPEN_GAME = "OpenGame";

	/**
	 * 统计事件详细描述 1.java异常 带上错误堆栈信息 2.mellerel
	 */
	public static String STAT_EVENT_PLATFORM_INIT_FAILED = "MelleRelError:PlatformInit";

	/**
	 * 统计事件详细描述 1.supersdk平台初始化完成 2.mellerel
	 */
	public static String STAT_EVENT_PLATFORM_INIT_END = "PlatformInitCallBack";

	/**
	 * 统计事件详细描述 1.supersdk平台版本检查完成 2.mellerel
	 */
	public static String STAT_EVENT_PLATFORM_CHECK_VERSION_END = "CheckVersionCallBack";

	/**
	 * 统计事件详细描述 1.游戏初始化完成 2.游戏
	 */
	public static String STAT_EVENT_GAME_INIT_END = "GameInitSuccess";
	/**
	 * 统计事件详细描述 1.游戏检查更新开始 2.游戏
	 */
	public static String STAT_EVENT_GAME_CHECK_VERSION_BEGIN = "InnerUpdateBegin";

	/**
	 * 统计事件详细描述 1.游戏检查更新结束 2.游戏
	 */
	public static String STAT_EVENT_GAME_CHECK_VERSION_END_SUCCESS = "InnerUpdateSuccess";
	/**
	 * 统计事件详细描述 1.游戏检查更新结束 2.游戏
	 */
	public static String STAT_EVENT_GAME_CHECK_VERSION_END_FAILED = "InnerUpdateFail";

	/**
	 * 统计事件详细描述 1.角色进入游戏
	 */
	public static String STAT_EVENT_ENTER_GAME = "EnterGame";

	/**
	 * 统计事件详细描述 2.打开登陆界面 3.mellerel
	 */
	public static String STAT_EVENT_OPEN_LOGIN = "OpenLogin";

	/**
	 * 统计事件详细描述 1.Java异常,参数带上java异常堆栈信息 2.mellerel
	 */
	public static String STAT_EVENT_LOGIN_BEGIN = "MelleRelCustom:Login";

	/**
	 * 统计事件详细描述 1.Java异常,参数带上java异常堆栈信息 2.mellerel
	 */
	public static String STAT_EVENT_LOGIN_FAILED = "MelleRelError:Login";

	/**
	 * 统计事件详细描述 1.自定义字符 2.mellerel
	 */
	public static String STAT_EVENT_LOGIN_MODE2_BEGIN = "MelleRelCustom:LoginMode2";

	/**
	 * 统计事件详细描述 1.自定义字符 2.mellerel
	 */
	public static String STAT_EVENT_LOGIN_MODE2_FAILED = "MelleRelError:LoginMode2";

	/**
	 * 统计事件详细描述 1.开始验证sessionid 2.mellerel
	 */
	public static String STAT_EVENT_LOGIN_VERIFY_BEGIN = "LoginVerifyBegin";

	/**
	 * 统计事件详细描述 1.supersdk登陆成功 2.mellerel
	 */
	public static String STAT_EVENT_LOGIN_END = "LoginCallBack";

	/**
	 * 统计事件详细描述 1.supersdk创建角色 2.mellerel
	 */
	public static String STAT_EVENT_CREATE_ROLE = "CreateRole";
	/**
	 * 统计事件详细描述 1.supersdk成功打开sdk主界面 2.mellerel
	 */
	public static String STAT_EVENT_OPEN_MAINVIEW = "OpenMainPage";
	/**
	 * 统计事件详细描述 1.supersdk玩家等级提升 2.mellerel
	 */
	public static String STAT_EVENT_LEVEL_UP = "LevelUp";
	/**
	 * 统计事件详细描述 2.supersdk打开支付界面 3.mellerel
	 */
	public static String STAT_EVENT_OPEN_PAY = "OpenPay";
	/**
	 * 统计事件详细描述 1.supersdk支付回调 2.mellerel
	 */
	public static String STAT_EVENT_PAY_END = "PayCallBack";

	/**
	 * This is the default statistics plugin list as a JSON array. Each entry uses the same key
	 * texts as SDK_ID, JAR_NAME and DISPLAY_NAME plus an "extr" object, so renaming those
	 * constants means editing this string too.
	 */
	public static String STAT_CONFIG = "[{\"sdk_id\": \"0020003\"," + "\"jar_name\": \"com.mellerel.stat.foryouzu.PluginImpl\"," + "\"display_name\": \"elvanoStat\","
			+ "\"extr\": {" + "}}]";

	/**
	 * 广告sdk 集成
	 */
	public static String AD_CONFIG = "";

	/**
	 * 国内广告sdk 集成
	 */
	public static String AD_JAR_NAME = "com.elvano.adsdkover.PluginImplAds";

	/**
	 * unity sdk PUBLIC_KEY 集成
	 */
	public static String PUBLIC_KEY="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0Vsi4EDDX0QtusWTujjy+rPo/YNUy+tT+Q4bzASPoeEj9FzcRn4ksSzgXmGcgLQ5eGAi5eJmRE62Zo2CI8b00FzSJcmJJNZK39uvoJUOSYDsi1F8yfwIIYdLH4MzGTf+Rawb+hlxY68zpXmR0MncapJTjwB3NAknRpowUX0JmmMrg68kZcIubDlDzvOCet7+3lUtr0ZKfVPmPOWUgTh6PmIZZS4y9hSBsh9SjybmnR1KkTmlBl4myWzsW6Y+Fw7UepvqV5t8SsQ+nqSAhOijwWMor9DIeh/XvKPydpygajNLsa8DxU8mRW6SKFTcPLKxF5zyLZcrHxaOvueguwbuQQIDAQAB";

	/**
	 * 运行SDK的是否是国外线上模式.
	 */
	public static boolean IS_FOREIGN = false;

	/**
	 * SP_URL配置.
	 */
	public static int SP_URL_TYPE = 0;

	/**
	 * SP_URL_TYPE defaults to 0, which equals SP_URL_TYPE_CHINA, so this flag is the only way to
	 * tell an explicit choice from an unset value.
	 */
	public static boolean IS_SP_URL_TYPE_SETTED = false;

	/**
	 * 使用国内服务器配置.
	 */
	public static int SP_URL_TYPE_CHINA = 0;

	/**
	 * SDK中请求超时的时间
	 */
	public static int HTTP_TIME_OUT_CHINA = 5000;

	/**
	 * 使用国外服务器配置.
	 */
	public static int SP_URL_TYPE_FOREIGN = 1;

	/**
	 * 使用国外台湾服务器配置.
	 */
	public static int SP_URL_TYPE_FOREIGN_TW = 2;

	/**
	 * 使用国外UK服务器配置.
	 */
	public static int SP_URL_TYPE_FOREIGN_UK = 3;

	/**
	 * SDK中请求地外网超时的时间
	 */
	public static int HTTP_TIME_OUT_FOREIGN = 10000;

	/**
	 * 使用测试服务器配置.
	 */
	public static int SP_URL_TYPE_TEST = -10000;

	/**
	 * SDK中请求超时的时间
	 */
	public static int HTTP_TIME_OUT_TEST = 5000;

	/**
	 * 当前使用的请求超时时间
	 */
	public static int httpTimeOut = HTTP_TIME_OUT_CHINA;
}
