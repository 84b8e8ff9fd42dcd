/*
 * Part of the local stand-in server (see LocalServer): the account server's endpoints, every host
 * name alike (routing is by path). Everything is kept in memory for the life of the JVM.
 *
 * Rules it follows:
 * - Signatures: sign = MD5 of the sorted "&k=v" strings of all other params (leading "&" dropped) +
 *   key. The key is the app key of app_id, or the session's sessionKey for verify, bindMobile,
 *   changeAccount and generateAuthToken. Bad sign or unknown app: status 2; unknown session: 7.
 *   /platform/sdkV2/getConfig carries the same MD5 (app key) in `verify` instead of `sign`.
 * - Passwords are kept as the MD5 hex the SDK sends. A guest's password is the random string the
 *   server issued, compared as sent (tLogin does not hash it again).
 * - Login by username or by the phone bound to the account. After 3 wrong passwords for an account
 *   every login answers 15 until it carries a correct captcha (captcha + captcha_key); a right
 *   password resets the count. A captcha is good for one check. Register checks a captcha only
 *   when one is sent.
 * - tLogin answers 201 when the name is not a guest (unknown, or upgraded since).
 * - SMS: sendCode makes a 6-digit code per phone (types 1/2 need a phone no account uses, type 3
 *   one that belongs to an account); checkCode turns it into a one-use mobile_code_key for that
 *   phone, taken by register type=1, bindMobile, changeAccount type=1 and setNewPassword.
 * - The sequence is stored as the highest value seen, never enforced.
 * - Session action (sent only when a flag is set): upgrade=1 for a guest from its second login
 *   (tLogin or verify) on; bulletin=1 while setBulletin holds one; bind=1 for a non-guest account
 *   without a phone while setRegisterBindMobile(true) (that flag is also the config's
 *   registerBindMobile `confirmed`).
 * - checkAccount masks a bound mobile as 3 digits + "******" + 2 digits on every host.
 * - The charge page (gameChargeUrl) and the support page check the ticket (sign over app_id,
 *   sessionId, sequence with the sessionKey) and only show what was asked; nothing is ever paid.
 *   With use_alipay_sdk=1 the charge page links "支付宝支付" to yzsdk://alipay?order_info=&success_url=
 *   (WebModel hands that order to the Alipay SDK stand-in).
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class AccountService {
    private static final Map<String, String> APP_KEYS = Map.of("1001", "test_app_key_1001");
    private static final String HOST = "https://sdk.gameplatform.example";
    private static final List<String> SESSION_SIGNED = Arrays.asList("/v4/verify", "/v4/bindMobile",
            "/v4/changeAccount", "/v4/generateAuthToken");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>(); // by uuid
    private static final Map<String, Session> SESSIONS = new HashMap<>(); // by sessionId
    private static final Map<String, String> SMS_SENT = new HashMap<>(); // phone -> last code sent
    private static final Map<String, String> CODES = new HashMap<>(); // phone -> code not yet checked
    private static final Map<String, String> MOBILE_CODE_KEYS = new HashMap<>(); // key -> phone
    private static final Map<String, String> CAPTCHAS = new HashMap<>(); // captcha_key -> text
    private static final Map<String, String> FORUM_TOKENS = new HashMap<>(); // token -> uuid
    private static String sLastCaptchaText;
    private static String sBulletinTitle;
    private static String sBulletinContent;
    private static boolean sRegisterBindMobile;

    private static final class Account {
        String uuid = hex(16);
        String username;
        String password;
        String mobile;
        boolean guest;
        int logins;
        int failures;
    }

    private static final class Session {
        final String id = hex(16);
        final String key = hex(16);
        String token = hex(16);
        int sequence = 1;
        Account account;
    }

    private AccountService() {
    }

    static void register() {
        LocalServer.route("/v4/", AccountService::handle);
        LocalServer.route("/platform/sdkV2/getConfig", AccountService::handle);
    }

    /** The last SMS code the stand-in gateway sent to the phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return SMS_SENT.get(phone);
    }

    /** The text of the captcha image last sent for this key, or null. */
    public static synchronized String captchaText(String captchaKey) {
        return CAPTCHAS.get(captchaKey);
    }

    /** The text of the last captcha image sent. */
    public static synchronized String lastCaptchaText() {
        return sLastCaptchaText;
    }

    /** The current username of the account a forum token (from generateAuthToken) was made for, or null. */
    public static synchronized String forumUsername(String forumToken) {
        Account account = ACCOUNTS.get(FORUM_TOKENS.get(forumToken));
        return account == null ? null : account.username;
    }

    /** The uuid of the account whose live session holds this token (login, tLogin or verify), or null. */
    public static synchronized String tokenUuid(String token) {
        for (Session session : SESSIONS.values()) {
            if (session.token.equals(token)) {
                return session.account.uuid;
            }
        }
        return null;
    }

    /** Sets the bulletin sent with every login (bulletin=1); a null title clears it. */
    public static synchronized void setBulletin(String title, String content) {
        sBulletinTitle = title;
        sBulletinContent = content;
    }

    /**
     * Adds an account as if it had registered (password in plain text, kept as its MD5), with the
     * phone bound to it or null. For tests that need an account to start from.
     */
    public static synchronized void addAccount(String username, String password, String mobile) {
        Account account = new Account();
        account.username = username;
        account.password = md5(password);
        account.mobile = mobile;
        ACCOUNTS.put(account.uuid, account);
    }

    /** Turns on the forced bind: config registerBindMobile confirmed=1, and bind=1 on login. */
    public static synchronized void setRegisterBindMobile(boolean confirmed) {
        sRegisterBindMobile = confirmed;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = LocalServer.params(ex);
        synchronized (AccountService.class) {
            switch (path) {
                case "/v4/showCaptcha":
                case "/v4/refreshCaptcha":
                    captcha(ex, path, p);
                    return;
                case "/v4/charge":
                case "/v4/support":
                    page(ex, path, p);
                    return;
                case "/v4/agreement":
                    html(ex, 200, "用户协议", "<p>注册或登录即表示您同意本游戏平台的服务条款与隐私政策。</p>");
                    return;
                default:
                    break;
            }
            Session session = SESSIONS.get(p.get("sessionId"));
            Object answer;
            if (SESSION_SIGNED.contains(path)) {
                answer = session == null ? fail(7, "登录已失效，请重新登录")
                        : !signed(p, "sign", session.key) ? fail(2, "签名错误") : answer(path, p, session);
            } else {
                String field = path.startsWith("/platform/") ? "verify" : "sign";
                answer = !signed(p, field, APP_KEYS.get(p.get("app_id"))) ? fail(2, "签名错误")
                        : answer(path, p, session);
            }
            if (answer == null) {
                LocalServer.send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                LocalServer.json(ex, answer);
            }
        }
    }

    private static Object answer(String path, Map<String, String> p, Session session) {
        String username = p.getOrDefault("username", "");
        String mobile = p.getOrDefault("mobile", "");
        Account account = find(path.endsWith("/getMobileUser") || path.endsWith("/sendCode") ? mobile : username);
        switch (path) {
            case "/v4/config":
                return ok(config());
            case "/v4/login":
                if (account == null) {
                    return fail(5, "账号不存在");
                }
                if (account.failures >= 3 && !captchaOk(p)) {
                    return fail(15, "请输入正确的验证码");
                }
                if (!account.password.equalsIgnoreCase(p.get("password"))) {
                    account.failures++;
                    return account.failures >= 3 ? fail(15, "密码错误，请输入验证码") : fail(3, "密码错误");
                }
                account.failures = 0;
                return ok(login(account));
            case "/v4/tLogin":
                if (account == null || !account.guest) {
                    return fail(201, "游客账号已失效，请重新注册");
                }
                return account.password.equals(p.get("password")) ? ok(login(account)) : fail(3, "密码错误");
            case "/v4/verify":
                seen(session, p);
                session.token = hex(16);
                session.account.logins++;
                return ok(sessionData(session));
            case "/v4/register":
                return register(p, account);
            case "/v4/checkAccount":
                boolean bound = account != null && account.mobile != null;
                return ok(obj("exist", account == null ? 0 : 1, "isBind", bound ? 1 : 0,
                        "mobile", bound ? account.mobile.substring(0, 3) + "******" + account.mobile.substring(9) : "",
                        "isMobile", bound && username.equals(account.mobile) ? 1 : 0));
            case "/v4/getMobileUser":
                return ok(obj("isBind", account == null ? 0 : 1));
            case "/v4/sendCode":
                String type = p.getOrDefault("type", "");
                if (!mobile.matches("[0-9]{11}")) {
                    return fail(1, "手机号码格式不正确");
                }
                if ((type.equals("1") || type.equals("2")) && account != null) {
                    return fail(4, "该手机号已被使用");
                }
                if (type.equals("3") && account == null) {
                    return fail(5, "该手机号未绑定账号");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(mobile, code);
                SMS_SENT.put(mobile, code);
                System.out.println("[sms] " + mobile + ": " + code);
                return ok(null);
            case "/v4/checkCode":
                if (!p.getOrDefault("code", "").equals(CODES.get(mobile))) {
                    return fail(6, "验证码错误");
                }
                CODES.remove(mobile);
                String key = hex(16);
                MOBILE_CODE_KEYS.put(key, mobile);
                return ok(obj("mobile_code_key", key));
            case "/v4/bindMobile":
                Account own = session.account;
                if (!own.uuid.equals(p.get("uuid"))) {
                    return fail(7, "账号与登录状态不符");
                }
                if (own.mobile != null || find(mobile) != null) {
                    return fail(4, own.mobile != null ? "该账号已绑定手机" : "该手机号已被使用");
                }
                if (!mobile.equals(MOBILE_CODE_KEYS.remove(p.get("mobile_code_key")))) {
                    return fail(6, "短信验证码已失效");
                }
                own.mobile = mobile;
                seen(session, p);
                return ok(null);
            case "/v4/changeAccount":
                return changeAccount(p, session, account);
            case "/v4/setNewPassword":
                if (account == null) {
                    return fail(5, "账号不存在");
                }
                if (account.mobile == null || !account.mobile.equals(mobile)) {
                    return fail(6, "手机号码与账号不符");
                }
                if (!mobile.equals(MOBILE_CODE_KEYS.remove(p.get("mobile_code_key")))) {
                    return fail(6, "短信验证码已失效");
                }
                if (p.getOrDefault("new_password", "").isEmpty()) {
                    return fail(1, "密码不能为空");
                }
                account.password = p.get("new_password");
                account.failures = 0;
                return ok(null);
            case "/v4/logout":
                return SESSIONS.remove(p.get("sessionId")) == null ? fail(7, "登录已失效") : ok(null);
            case "/v4/generateAuthToken":
                String token = hex(16);
                FORUM_TOKENS.put(token, session.account.uuid);
                return ok(obj("token", token));
            case "/platform/sdkV2/getConfig":
                return ok(obj("title", "找回账号",
                        "btnContent", "联系客服",
                        "type", "1",
                        "content", "<p>如果忘记了账号，请准备好角色名和充值记录，"
                                + "拨打客服电话 <a href=\"yzsdk://phone_number/4000000000\">400-000-0000</a>"
                                + " 或发送短信，客服核实后会告诉您账号。</p>",
                        "contentExtra", obj("kfNumber", "4000000000", "smsContent", "找回账号",
                                "smsNumber", "10690000")));
            default:
                return null;
        }
    }

    private static Object register(Map<String, String> p, Account existing) {
        String username = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        Account account = new Account();
        switch (p.getOrDefault("type", "")) {
            case "6":
                do {
                    account.username = "guest" + (100000 + RANDOM.nextInt(900000));
                } while (find(account.username) != null);
                account.password = hex(8);
                account.guest = true;
                break;
            case "2":
                if ((p.containsKey("captcha") || p.containsKey("captcha_key")) && !captchaOk(p)) {
                    return fail(15, "验证码错误");
                }
                // fall through
            case "1":
                if (username.isEmpty() || password.isEmpty()) {
                    return fail(1, "账号和密码不能为空");
                }
                if (existing != null) {
                    return fail(4, "账号已存在");
                }
                if (p.get("type").equals("1")) {
                    if (!username.equals(MOBILE_CODE_KEYS.remove(p.get("mobile_code_key")))) {
                        return fail(6, "短信验证码已失效");
                    }
                    account.mobile = username;
                }
                account.username = username;
                account.password = password;
                break;
            default:
                return fail(1, "注册类型错误");
        }
        ACCOUNTS.put(account.uuid, account);
        return ok(obj("username", account.username, "password", account.guest ? account.password : null));
    }

    private static Object changeAccount(Map<String, String> p, Session session, Account existing) {
        Account guest = session.account;
        String username = p.getOrDefault("username", "");
        if (!guest.guest || !guest.uuid.equals(p.get("uuid"))) {
            return fail(7, "只有游客账号可以升级");
        }
        if (username.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return fail(1, "账号和密码不能为空");
        }
        if (existing != null) {
            return fail(4, "账号已存在");
        }
        if ("1".equals(p.get("type"))) {
            if (!username.equals(MOBILE_CODE_KEYS.remove(p.get("mobile_code_key")))) {
                return fail(6, "短信验证码已失效");
            }
            guest.mobile = username;
        } else if (!"2".equals(p.get("type"))) {
            return fail(1, "升级类型错误");
        }
        guest.username = username;
        guest.password = p.get("password");
        guest.guest = false;
        seen(session, p);
        return ok(null);
    }

    private static List<Object> config() {
        String icon = "yz_ic_topbar_item_default";
        return Arrays.asList(
                obj("key", "gameChargeUrl", "value", HOST + "/v4/charge", "menu", 0, "confirmed", 0),
                obj("key", "registerBindMobile", "value", sRegisterBindMobile ? "1" : "0", "menu", 0,
                        "confirmed", sRegisterBindMobile ? 1 : 0),
                obj("key", "perferLoginType", "value", "account", "menu", 0, "confirmed", 0),
                obj("key", "contractUrl", "value", HOST + "/v4/agreement", "menu", 0, "confirmed", 0),
                obj("key", "protectStatus", "value", "1", "name", "账号保护", "icon", icon, "menu", 1, "confirmed", 0),
                obj("key", "forumStatus", "value", "http://forum.example||http://forum.example/mis/?app_id=1001", "name", "论坛",
                        "icon", icon, "menu", 1, "confirmed", 0),
                obj("key", "supportUrl", "value", HOST + "/v4/support", "name", "客服", "icon", icon, "menu", 1,
                        "confirmed", 0),
                obj("key", "loginStatus", "value", "1", "name", "注销", "icon", icon, "menu", 1, "confirmed", 0));
    }

    private static Map<String, Object> login(Account account) {
        Session session = new Session();
        session.account = account;
        account.logins++;
        SESSIONS.put(session.id, session);
        return sessionData(session);
    }

    private static Map<String, Object> sessionData(Session session) {
        Account account = session.account;
        int upgrade = account.guest && account.logins > 1 ? 1 : 0;
        int bulletin = sBulletinTitle != null ? 1 : 0;
        int bind = !account.guest && account.mobile == null && sRegisterBindMobile ? 1 : 0;
        Object action = upgrade + bulletin + bind == 0 ? null : obj("upgrade", upgrade, "bulletin", bulletin,
                "bind", bind, "title", sBulletinTitle, "content", sBulletinContent);
        return obj("sessionId", session.id, "sessionKey", session.key, "sequence", session.sequence,
                "token", session.token, "uuid", account.uuid, "action", action);
    }

    /** An account by its username, else by its bound phone. */
    private static Account find(String name) {
        for (Account account : ACCOUNTS.values()) {
            if (account.username.equals(name)) {
                return account;
            }
        }
        for (Account account : ACCOUNTS.values()) {
            if (name.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private static void seen(Session session, Map<String, String> p) {
        try {
            session.sequence = Math.max(session.sequence, Integer.parseInt(p.get("sequence")));
        } catch (NumberFormatException e) {
            // a missing or odd sequence is not enforced
        }
    }

    private static boolean captchaOk(Map<String, String> p) {
        String text = CAPTCHAS.remove(p.get("captcha_key"));
        return text != null && text.equalsIgnoreCase(p.get("captcha"));
    }

    private static void captcha(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        if (!APP_KEYS.containsKey(p.get("app_id"))) {
            LocalServer.send(ex, 400, "text/plain", "unknown app_id".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = p.get("captcha_key");
        if (path.endsWith("/showCaptcha") || !CAPTCHAS.containsKey(key)) {
            key = hex(16);
        }
        String text = String.format("%04d", RANDOM.nextInt(10000));
        CAPTCHAS.put(key, text);
        sLastCaptchaText = text;
        ex.getResponseHeaders().set("captcha_key", key);
        LocalServer.send(ex, 200, "image/png", captchaPng(text));
    }

    /** The charge page and the support page: the ticket must be the session's. */
    private static void page(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        Session session = SESSIONS.get(p.get("sessionId"));
        Map<String, String> signed = new LinkedHashMap<>();
        for (String name : new String[] {"app_id", "sessionId", "sequence"}) {
            signed.put(name, String.valueOf(p.get(name)));
        }
        signed.put("ticket", p.get("ticket"));
        if (session == null || !APP_KEYS.containsKey(p.get("app_id")) || !signed(signed, "ticket", session.key)) {
            html(ex, 403, "链接已失效", "<p>登录已失效或链接无效，请重新登录后再试。</p>");
            return;
        }
        seen(session, p);
        String account = esc(session.account.username);
        if (path.endsWith("/charge")) {
            html(ex, 200, "订单支付", "<p>账号：" + account + "</p><p>订单号：" + esc(p.get("out_order_id"))
                    + "</p><p>商品：" + esc(p.get("goods")) + "</p><p>金额：" + esc(p.get("money"))
                    + " 元</p><p>状态：待支付</p>" + alipayLink(ex, p));
        } else {
            html(ex, 200, "客服中心", "<p>账号：" + account + "</p><p>服务器：" + esc(p.get("server_name"))
                    + "</p><p>角色：" + esc(p.get("role_name")) + "</p><p>客服电话：400-000-0000</p>");
        }
    }

    /**
     * With use_alipay_sdk=1 the charge page offers Alipay's SDK: a link to yzsdk://alipay with the
     * order string (signed here, notify_url on this server) and the page to show once paid (this
     * one again; only Alipay's notification could mark the order paid, and none ever comes).
     */
    private static String alipayLink(HttpExchange ex, Map<String, String> p) {
        if (!"1".equals(p.get("use_alipay_sdk"))) {
            return "";
        }
        String order = "out_trade_no=\"" + p.get("out_order_id") + "\"&subject=\"" + p.get("goods")
                + "\"&total_fee=\"" + p.get("money") + "\"&notify_url=\"https://sdk.gameplatform.example"
                + "/pay/alipaySecurity/notify\"";
        order += "&sign=\"" + md5(order + APP_KEYS.get(p.get("app_id"))) + "\"&sign_type=\"MD5\"";
        String back = HOST + ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery();
        String link = "yzsdk://alipay?order_info=" + URLEncoder.encode(order, StandardCharsets.UTF_8)
                + "&success_url=" + URLEncoder.encode(back, StandardCharsets.UTF_8);
        return "<p><a href=\"" + esc(link) + "\">支付宝支付</a></p>";
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        LocalServer.send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static boolean signed(Map<String, String> p, String field, String key) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().isEmpty() && !e.getKey().equals(field)) {
                parts.add("&" + e.getKey() + "=" + e.getValue());
            }
        }
        if (key == null || parts.isEmpty() || p.get(field) == null) {
            return false;
        }
        Collections.sort(parts);
        return md5(String.join("", parts).substring(1) + key).equalsIgnoreCase(p.get(field));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, random));
    }

    private static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return obj("status", 0, "desc", "success", "data", data);
    }

    private static Map<String, Object> fail(int status, String desc) {
        return obj("status", status, "desc", desc);
    }

    /** 3x5 digit glyphs, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111",
        "111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
        "111101111101111", "111101111001111"};

    /** The captcha text drawn as dark digits (5 px per glyph dot) on a light 100x40 image. */
    private static byte[] captchaPng(String text) throws IOException {
        int width = 100;
        int height = 40;
        int[] rgb = new int[width * height];
        Arrays.fill(rgb, 0xEEF2F7);
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int dot = 0; dot < 15; dot++) {
                if (glyph.charAt(dot) == '1') {
                    for (int y = 0; y < 5; y++) {
                        for (int x = 0; x < 5; x++) {
                            rgb[(7 + dot / 3 * 5 + y) * width + 12 + i * 20 + dot % 3 * 5 + x] = 0x203A80;
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                out.write(0);
                for (int x = 0; x < width; x++) {
                    int c = rgb[y * width + x];
                    out.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(header);
        data.writeInt(width);
        data.writeInt(height);
        data.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeInt(body.length);
        out.writeBytes(type);
        out.write(body);
        out.writeInt((int) crc.getValue());
    }
}
