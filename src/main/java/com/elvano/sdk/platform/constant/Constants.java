/*
 * Gathers string constants shared across the SDK: names of configuration stores and a database
 * file, lookup keys for single values, and fully qualified class names of model classes. Each
 * value is a bare string. Changing one alters the name under which data is written or looked up
 * everywhere that constant is used.
 */
package com.elvano.sdk.platform.constant;

public final class Constants {

    public static final String KEY_TOKEN = "token";
    /**
     * Differs from KEY_CONFIG only by an underscore, so the two are easy to mix up.
     */
    public static final String PREFERENCE_CONFIG = "yz_sdk_config";
    /**
     * 重要的配置项
     **/
    public static final String PREFERENCE_IMPORTANT = "yz_sdk_important";
    /**
     * 一般的配置项
     **/
    public static final String PREFERENCE_NORMAL = "yz_sdk_normal";
    public static final String KEY_CONFIG = "yzsdk_config";
    /**
     * The misspelling is part of the key; correcting it changes the key itself.
     */
    public static final String KEY_CONNTROLLER_ID = "conntroller_id";
    public static final String KEY_WEB_URL = "url";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_SEQUENCE = "sequence";
    public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";
    public static final String KEY_CLASS = "class";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_SESSION_KEY = "sessionKey";
    /**
     * The constant's name and its string differ: the key is login_action.
     */
    public static final String KEY_ACTION = "login_action";
    //发送短信的type
    public static final String KEY_SEND_CODE_TYPE = "type";
    public static final String KEY_DIALOG_STYLE = "theme_dialog";
    /**
     * From here on each value is a fully qualified class name. The compiler does not check these
     * strings, so moving or renaming one of these classes needs a matching edit here.
     */
    public static final String BULLETIN_MODEL = "com.elvano.sdk.platform.module.login.BulletinModel";
    public static final String SENDCODE_MODEL = "com.elvano.sdk.platform.module.base.sendcode.SendCodeModel";
    public static final String BIND_MODEL = "com.elvano.sdk.platform.module.bind.BindModel";
    public static final String BIND_ALREADY_MODEL = "com.elvano.sdk.platform.module.bind.BindAlreadyModel";
    public static final String BIND_SENDCODE_MODEL = "com.elvano.sdk.platform.module.bind.BindSendCodeModel";
    public static final String LOGIN_MODEL = "com.elvano.sdk.platform.module.login.LoginModel";
    public static final String LOGOUT_MODEL = "com.elvano.sdk.platform.module.exit.LogoutModel";
    public static final String VERIFY_MODEL = "com.elvano.sdk.platform.module.login.VerifyModel";
    public static final String WEB_MODEL = "com.elvano.sdk.platform.module.web.WebModel";
    /**
     * This constant and the next point to different packages, forgotpassprot and forgotpassword,
     * so choose by the value, not the name.
     */
    public static final String FORGOTPASSPORT_MODEL = "com.elvano.sdk.platform.module.account.forgotpassprot.ForgotPassportModel";
    public static final String FORGOT_PASSWORD_MODEL = "com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordModel";
    public static final String FORGOT_PASSWORD_NO_BIND_MODEL = "com.elvano.sdk.platform.module.account.forgotpassword.ForgotPwdNoBindModel";
    /**
     * Constant names below keep their own spellings, such as PASSWOR and GUESTE; references must
     * match them exactly.
     */
    public static final String FORGOT_PASSWOR_SENDCODE_MODEL = "com.elvano.sdk.platform.module.account.forgotpassword.ForgotPwdSendCodeModel";
    public static final String FORGOT_PASSWORD_INPUT_PHONE = "com.elvano.sdk.platform.module.account.forgotpassword.InputPhoneModel";
    public static final String FORGOT_PASSWORD_SET_NEWPWD_MODEL = "com.elvano.sdk.platform.module.account.forgotpassword.SetNewPasswordModel";
    public static final String GUEST_UPGRADE_SUCCESS = "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSuccessModel";
    public static final String GUEST_UPGRADE_SETPWD = "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSetPwdModel";
    public static final String GUEUST_UPGRADE_TIPS_MODEL = "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeTipsModel";
    public static final String GUESTE_UPDATA_SENDCODE_MODEL = "com.elvano.sdk.platform.module.account.upgrade.GuestUpgradeSendCodeModel";
    /**
     * GUESTE_UPDATA_MODEL maps to UpgradeAccountModel and GUESTE_PHONE_UPDATA_MODEL to
     * UpgradePhoneModel, both in the account.upgrade package.
     */
    public static final String GUESTE_UPDATA_MODEL = "com.elvano.sdk.platform.module.account.upgrade.UpgradeAccountModel";
    public static final String GUESTE_PHONE_UPDATA_MODEL = "com.elvano.sdk.platform.module.account.upgrade.UpgradePhoneModel";
    public static final String MOBILE_REGISTER_MODEL = "com.elvano.sdk.platform.module.register.MobileRegisterModel";
    public static final String PASSWORD_SETTINGS_MODEL = "com.elvano.sdk.platform.module.register.PasswordSettingsModel";
    public static final String REGISTER_MODEL = "com.elvano.sdk.platform.module.register.RegisterModel";
    public static final String REGISTER_CAPTCHA_MODEL = "com.elvano.sdk.platform.module.register.RegisterCaptchaModel";
    /**
     * Database file name, separate from the configuration store names above.
     */
    public static final String DB_NAME = "yzsdk.db";

}
