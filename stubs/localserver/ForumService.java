/*
 * Part of the local stand-in server (see LocalServer): the forum server the forum screens
 * (com.bellezo.elvano) talk to. Its two base URLs come from the account config's forumStatus,
 * "http://forum.example||http://forum.example/mis/?app_id=1001" (bbsUrl has no trailing slash:
 * RequestUrl puts "/api/mobile/..." after it; BigSdkService reads the app id for the forum token
 * from the MIS URL). Forums, threads, posts and banners are seeded from forum-seed.json
 * beside this file; threads and replies posted through the app are kept in memory and show in
 * later lists. Lists page by page (1-based) and perpage (default 5), thread posts by page and ppp
 * (default 5). The login takes a token from the account server's generateAuthToken and answers
 * with one Set-Cookie; posting, replying and uploading need that cookie.
 */
package localserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * register must run before any request: it parses the seed with whole numbers read as Long,
 * renumbers every seeded post from 1 in seed order, hands out uids in order of first appearance,
 * raises the thread counter to the highest seeded tid, and only then installs the four routes.
 * Each /api/mobile/ request first has any multipart body folded into its parameters. The module
 * parameter then picks a handler while the class lock is held, because the sessions, formhashes,
 * uploads, id counters and the seed's thread list are shared static maps and lists that posting
 * changes. Handlers build a Variables map that envelope and member stamp with the caller's uid,
 * username and formhash, so a request without a known cookie is answered as uid 0. Uploads are
 * kept under a numeric aid, served from /data/attachment/ by the part of the file name before its
 * first dot, and attached to a post when a matching attachnew key is sent.
 */
public final class ForumService {
    private static final int PER_PAGE = 5;
    private static final Pattern ATTACH = Pattern.compile("attachnew\\[(\\d+)\\].*");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Seed sSeed;
    private static final Map<String, Integer> UIDS = new HashMap<>();            // username -> uid
    private static final Map<String, String> SESSIONS = new HashMap<>();         // cookie value -> username
    private static final Map<String, String> FORMHASH = new HashMap<>();         // cookie value -> formhash
    private static final Map<String, Upload> UPLOADS = new HashMap<>();          // aid -> image
    private static int sNextTid, sNextPid, sNextAid = 1;

    private ForumService() {
    }

    static final class Seed {
        Map<String, Object> config;
        List<Map<String, Object>> banners;
        List<Forum> forums;
        List<Topic> threads;
    }

    static final class Forum {
        String fid, type, name, fup, status;
        Map<String, Object> threadtypes_detail;
    }

    static final class Topic {
        String tid, fid, typeid, author, subject, displayorder, icon, digest;
        List<String> attachment_urls;
        List<Post> posts;
        int views;
    }

    static final class Post {
        String pid, author, message;
        long dateline;
        List<String> attachment_urls;
    }

    static final class Upload {
        String file, type;
        byte[] data;
    }

    public static synchronized void register() {
        sSeed = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(readSeed(), Seed.class);
        for (Topic t : sSeed.threads) {
            sNextTid = Math.max(sNextTid, Integer.parseInt(t.tid));
            uid(t.author);
            for (Post p : t.posts) {
                p.pid = String.valueOf(++sNextPid);
                uid(p.author);
            }
        }
        LocalServer.route("/api/mobile/", ForumService::api);
        LocalServer.route("/mis", ex -> LocalServer.json(ex, mis(ex)));
        LocalServer.route("/static/", ForumService::staticFile);
        LocalServer.route("/data/attachment/", ForumService::attachment);
    }

    /** The seed, which the build copies from stubs/ onto the class path. */
    private static Reader readSeed() {
        return new InputStreamReader(ForumService.class.getResourceAsStream("forum-seed.json"), StandardCharsets.UTF_8);
    }

    private static void api(HttpExchange ex) throws IOException {
        Map<String, String> params = LocalServer.params(ex);
        Upload upload = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            upload = multipart(ex, type, params);
        }
        String module = String.valueOf(params.get("module"));
        Map<String, Object> body;
        synchronized (ForumService.class) {
            String sid = sessionOf(ex);
            switch (module) {
                case "loginyz":
                    body = login(ex, params.get("token"));
                    break;
                case "forumnav":
                    body = forumnav(sid);
                    break;
                case "yzbbsgiddisplay":
                    body = threadList(ex, sid, params, null, params.get("gid"));
                    break;
                case "forumdisplay2":
                    body = threadList(ex, sid, params, params.get("fid"), null);
                    break;
                case "viewthread":
                    body = viewthread(ex, sid, params);
                    break;
                case "checkpost":
                    body = checkpost(sid);
                    break;
                case "forumupload":
                    body = forumupload(ex, sid, upload);
                    break;
                case "newthread":
                    body = post(ex, sid, params, true);
                    break;
                case "sendreply":
                    body = post(ex, sid, params, false);
                    break;
                default:
                    body = envelope(sid, new LinkedHashMap<>(), message("undefined_action", "Unknown module " + module));
            }
        }
        LocalServer.json(ex, body);
    }

    // ---- login -------------------------------------------------------------------------------

    private static Map<String, Object> login(HttpExchange ex, String token) {
        String username = token == null || token.isEmpty() ? null : AccountService.forumUsername(token);
        Map<String, Object> body = new LinkedHashMap<>();
        if (username == null) {
            body.put("error_code", 1);
            body.put("error_msg", "invalid token");
            body.put("Message", message("login_invalid", "Invalid token"));
            return body;
        }
        String sid = "forum_auth=" + hex(8);
        SESSIONS.put(sid, username);
        FORMHASH.put(sid, hex(4));
        ex.getResponseHeaders().set("Set-Cookie", sid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", String.valueOf(uid(username)));
        user.put("username", username);
        body.put("error_code", 0);
        body.put("error_msg", "ok");
        body.put("data", user);
        body.put("Variables", member(sid, new LinkedHashMap<>()));
        body.put("Message", message("login_succeed", "Welcome back, " + username));
        return body;
    }

    private static String sessionOf(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            if (SESSIONS.containsKey(part.trim())) {
                return part.trim();
            }
        }
        return null;
    }

    // ---- MIS config and banners --------------------------------------------------------------

    private static Map<String, Object> mis(HttpExchange ex) {
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Map<String, Object> b : sSeed.banners) {
            Map<String, Object> banner = new LinkedHashMap<>(b);
            banner.put("pic", abs(ex, (String) b.get("pic")));
            Map<String, Object> click = new LinkedHashMap<>((Map<String, Object>) b.get("click_url"));
            String url = (String) click.get("url");
            click.put("url", url == null || url.isEmpty() ? url : abs(ex, url));
            banner.put("click_url", click);
            banners.add(banner);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("config", sSeed.config);
        data.put("data", Map.of("banner", banners));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error_code", 0);
        body.put("error_msg", "ok");
        body.put("request_id", hex(6));
        body.put("data", data);
        return body;
    }

    // ---- forums and thread lists ------------------------------------------------------------

    private static Map<String, Object> forumnav(String sid) {
        List<Map<String, Object>> forums = new ArrayList<>();
        for (Forum f : sSeed.forums) {
            if (!"forum".equals(f.type)) {
                continue;
            }
            int threads = 0, posts = 0;
            for (Topic t : sSeed.threads) {
                if (t.fid.equals(f.fid)) {
                    threads++;
                    posts += t.posts.size();
                }
            }
            Map<String, Object> forum = new LinkedHashMap<>();
            forum.put("fid", f.fid);
            forum.put("type", f.type);
            forum.put("name", f.name);
            forum.put("fup", f.fup);
            forum.put("status", f.status);
            forum.put("threads", String.valueOf(threads));
            forum.put("posts", String.valueOf(posts));
            forum.put("todayposts", "0");
            forum.put("icon", "");
            if (f.threadtypes_detail != null) {
                forum.put("threadtypes_detail", f.threadtypes_detail);
            }
            forums.add(forum);
        }
        Map<String, Object> vars = new LinkedHashMap<>();
        vars.put("forums", forums);
        return envelope(sid, vars, null);
    }

    /** One forum's threads (fid, sticky ones first) or a group's (gid: all its forums), newest reply first. */
    private static Map<String, Object> threadList(HttpExchange ex, String sid, Map<String, String> params, String fid, String gid) {
        Map<String, Object> vars = new LinkedHashMap<>();
        if (fid != null && forum(fid) == null) {
            return envelope(sid, vars, message("forum_nonexistence", "No such forum"));
        }
        List<Topic> found = new ArrayList<>();
        for (Topic t : sSeed.threads) {
            Forum f = forum(t.fid);
            if (fid != null ? t.fid.equals(fid) : f != null && f.fup.equals(gid)) {
                found.add(t);
            }
        }
        Comparator<Topic> byLastPost = Comparator.comparingLong(t -> -last(t).dateline);
        if (fid != null) {
            found.sort(Comparator.<Topic>comparingInt(t -> -num(t.displayorder)).thenComparing(byLastPost));
        } else {
            found.sort(byLastPost);
        }
        int page = Math.max(1, num(params.get("page")));
        int perpage = num(params.get("perpage")) > 0 ? num(params.get("perpage")) : PER_PAGE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * perpage; i < Math.min(found.size(), page * perpage); i++) {
            list.add(thread(ex, found.get(i)));
        }
        if (fid != null) {
            vars.put("fid", fid);
        }
        vars.put("forum_threadlist", list);
        vars.put("tpp", String.valueOf(perpage));
        vars.put("page", String.valueOf(page));
        vars.put("need_more", page * perpage < found.size() ? "1" : "0");
        return envelope(sid, vars, null);
    }

    private static Map<String, Object> thread(HttpExchange ex, Topic t) {
        Post first = t.posts.get(0);
        Post last = last(t);
        Forum f = forum(t.fid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tid", t.tid);
        m.put("fid", t.fid);
        m.put("typeid", t.typeid == null ? "0" : t.typeid);
        m.put("typename", typename(f, t.typeid));
        m.put("author", t.author);
        m.put("authorid", String.valueOf(uid(t.author)));
        m.put("author_display", t.author);
        m.put("avatar", avatar(ex, t.author));
        m.put("subject", t.subject);
        m.put("dateline", date(first.dateline));
        m.put("dbdateline", String.valueOf(first.dateline));
        m.put("lastpost", date(last.dateline));
        m.put("dblastpost", String.valueOf(last.dateline));
        m.put("lastposter", last.author);
        m.put("views", String.valueOf(t.views));
        m.put("replies", String.valueOf(t.posts.size() - 1));
        m.put("allreplies", String.valueOf(t.posts.size() - 1));
        m.put("displayorder", t.displayorder == null ? "0" : t.displayorder);
        m.put("icon", t.icon == null ? "-1" : t.icon);
        m.put("digest", t.digest == null ? "0" : t.digest);
        m.put("attachment", t.attachment_urls == null || t.attachment_urls.isEmpty() ? "0" : "1");
        m.put("attachment_urls", abs(ex, t.attachment_urls));
        m.put("forum_name", f == null ? "" : f.name);
        return m;
    }

    // ---- thread detail ------------------------------------------------------------------------

    private static Map<String, Object> viewthread(HttpExchange ex, String sid, Map<String, String> params) {
        Map<String, Object> vars = new LinkedHashMap<>();
        Topic t = thread(params.get("tid"));
        if (t == null) {
            return envelope(sid, vars, message("thread_nonexistence", "No such thread"));
        }
        int page = Math.max(1, num(params.get("page")));
        int ppp = num(params.get("ppp")) > 0 ? num(params.get("ppp")) : PER_PAGE;
        if (page == 1) {
            t.views++;
        }
        List<Map<String, Object>> posts = new ArrayList<>();
        for (int i = (page - 1) * ppp; i < Math.min(t.posts.size(), page * ppp); i++) {
            Post p = t.posts.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("pid", p.pid);
            m.put("tid", t.tid);
            m.put("first", i == 0 ? "1" : "0");
            m.put("author", p.author);
            m.put("authorid", String.valueOf(uid(p.author)));
            m.put("username", p.author);
            m.put("avatar", avatar(ex, p.author));
            m.put("dateline", date(p.dateline));
            m.put("dbdateline", String.valueOf(p.dateline));
            m.put("message", p.message);
            m.put("number", String.valueOf(i + 1));
            m.put("position", String.valueOf(i + 1));
            m.put("attachment", p.attachment_urls == null || p.attachment_urls.isEmpty() ? "0" : "1");
            m.put("attachment_urls", abs(ex, p.attachment_urls));
            posts.add(m);
        }
        int totalpage = Math.max(1, (t.posts.size() + ppp - 1) / ppp);
        vars.put("fid", t.fid);
        vars.put("thread", thread(ex, t));
        vars.put("postlist", posts);
        vars.put("ppp", String.valueOf(ppp));
        vars.put("page", String.valueOf(page));
        vars.put("totalpage", String.valueOf(totalpage));
        vars.put("need_more", page < totalpage ? "1" : "0");
        vars.put("allowperm", allowperm(sid));
        return envelope(sid, vars, null);
    }

    // ---- posting -----------------------------------------------------------------------------

    private static Map<String, Object> checkpost(String sid) {
        Map<String, Object> vars = new LinkedHashMap<>();
        vars.put("allowperm", allowperm(sid));
        return envelope(sid, vars, sid == null ? message("to_login", "Please log in first") : null);
    }

    private static Map<String, Object> allowperm(String sid) {
        String allow = sid == null ? "0" : "1";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("allowpost", allow);
        m.put("allowreply", allow);
        m.put("allowuploadstatus", allow);
        m.put("uploadhash", sid == null ? "" : FORMHASH.get(sid));
        m.put("attachremain", Map.of("count", "3", "size", "2097152"));
        m.put("extensions", "jpg, jpeg, png, gif");
        m.put("allowupload", Map.of("jpg", allow, "jpeg", allow, "png", allow, "gif", allow));
        return m;
    }

    private static Map<String, Object> forumupload(HttpExchange ex, String sid, Upload upload) {
        Map<String, Object> vars = new LinkedHashMap<>();
        if (sid == null) {
            return envelope(sid, vars, message("to_login", "Please log in first"));
        }
        if (upload == null || upload.data.length == 0) {
            return envelope(sid, vars, message("upload_error", "No file uploaded"));
        }
        String aid = String.valueOf(sNextAid++);
        upload.file = aid + (upload.type.equals("image/png") ? ".png" : upload.type.equals("image/gif") ? ".gif" : ".jpg");
        UPLOADS.put(aid, upload);
        Map<String, Object> ret = new LinkedHashMap<>();
        ret.put("aId", aid);
        ret.put("image", upload.file);
        ret.put("relative_url", "data/attachment/forum/" + upload.file);
        ret.put("abs_url", abs(ex, "data/attachment/forum/" + upload.file));
        vars.put("ret", ret);
        return envelope(sid, vars, message("upload_succeed", "Uploaded"));
    }

    /** newthread (fid, message, typeid, subject) or sendreply (fid, tid, message); attachnew[aid][...] attaches uploads. */
    private static Map<String, Object> post(HttpExchange ex, String sid, Map<String, String> params, boolean newThread) {
        Map<String, Object> vars = new LinkedHashMap<>();
        if (sid == null) {
            return envelope(sid, vars, message("to_login", "Please log in first"));
        }
        Forum f = forum(params.get("fid"));
        String text = params.get("message") == null ? "" : params.get("message").trim();
        if (f == null || !"forum".equals(f.type)) {
            return envelope(sid, vars, message("forum_nonexistence", "No such forum"));
        }
        if (text.isEmpty()) {
            return envelope(sid, vars, message("post_sm_isnull", "The message is empty"));
        }
        Topic t = newThread ? null : thread(params.get("tid"));
        if (!newThread && (t == null || !t.fid.equals(f.fid))) {
            return envelope(sid, vars, message("thread_nonexistence", "No such thread"));
        }
        if (newThread && f.threadtypes_detail != null && "1".equals(f.threadtypes_detail.get("required"))
                && typename(f, params.get("typeid")) == null) {
            return envelope(sid, vars, message("post_type_isnull", "Choose a thread type"));
        }
        List<String> images = new ArrayList<>();
        for (String key : params.keySet()) {
            Matcher m = ATTACH.matcher(key);
            if (m.matches() && UPLOADS.containsKey(m.group(1))) {
                String url = "data/attachment/forum/" + UPLOADS.get(m.group(1)).file;
                if (!images.contains(url)) {
                    images.add(url);
                }
            }
        }
        Post p = new Post();
        p.pid = String.valueOf(++sNextPid);
        p.author = SESSIONS.get(sid);
        p.message = text;
        p.dateline = System.currentTimeMillis() / 1000;
        p.attachment_urls = images;
        if (newThread) {
            t = new Topic();
            t.tid = String.valueOf(++sNextTid);
            t.fid = f.fid;
            t.typeid = params.get("typeid");
            t.author = p.author;
            String subject = params.get("subject");
            if (subject == null || subject.trim().isEmpty()) {
                subject = text.split("\n")[0];
                subject = subject.length() > 40 ? subject.substring(0, 40) : subject;
            }
            t.subject = subject.trim();
            t.displayorder = "0";
            t.icon = "-1";
            t.digest = "0";
            t.attachment_urls = images;
            t.posts = new ArrayList<>();
            sSeed.threads.add(t);
        }
        t.posts.add(p);
        vars.put("fid", f.fid);
        vars.put("tid", t.tid);
        vars.put("pid", p.pid);
        return envelope(sid, vars, newThread ? message("post_newthread_succeed", "Thread posted")
                : message("post_reply_succeed", "Reply posted"));
    }

    // ---- images ------------------------------------------------------------------------------

    /** A small solid picture for any seeded name (banners, avatars, screenshots), its colour from the name; .html names get a plain page. */
    private static void staticFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/static/".length());
        if (name.endsWith(".html")) {
            LocalServer.send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        LocalServer.send(ex, 200, "image/png", out.toByteArray());
    }

    private static void attachment(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        Upload upload;
        synchronized (ForumService.class) {
            upload = UPLOADS.get(file.contains(".") ? file.substring(0, file.indexOf('.')) : file);
        }
        if (upload == null) {
            LocalServer.send(ex, 404, "text/plain", "no such attachment".getBytes(StandardCharsets.UTF_8));
        } else {
            LocalServer.send(ex, 200, upload.type, upload.data);
        }
    }

    /** Reads a multipart/form-data body: text parts go into params, the first file part is returned. */
    private static Upload multipart(HttpExchange ex, String type, Map<String, String> params) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String body = new String(LocalServer.body(ex), StandardCharsets.ISO_8859_1);
        Upload upload = null;
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (headers.contains("filename=")) {
                if (upload == null) {
                    // The picture's type comes from the file name (the app sends application/octet-stream).
                    Matcher file = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(headers);
                    String ext = file.find() && file.group(1) != null ? file.group(1).toLowerCase() : "";
                    upload = new Upload();
                    upload.type = ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg";
                    upload.data = content.getBytes(StandardCharsets.ISO_8859_1);
                }
            } else if (name.find()) {
                params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return upload;
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The Discuz-style answer: Charset, Version, Variables (with the member and formhash) and Message when given. */
    private static Map<String, Object> envelope(String sid, Map<String, Object> vars, Map<String, Object> message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Charset", "UTF-8");
        body.put("Version", "4");
        body.put("Variables", member(sid, vars));
        if (message != null) {
            body.put("Message", message);
        }
        return body;
    }

    private static Map<String, Object> member(String sid, Map<String, Object> vars) {
        String username = sid == null ? null : SESSIONS.get(sid);
        vars.put("member_uid", username == null ? "0" : String.valueOf(uid(username)));
        vars.put("member_username", username == null ? "" : username);
        if (sid != null) {
            vars.put("formhash", FORMHASH.get(sid));
        }
        return vars;
    }

    private static Map<String, Object> message(String val, String str) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("messageval", val);
        m.put("messagestr", str);
        return m;
    }

    private static Forum forum(String fid) {
        for (Forum f : sSeed.forums) {
            if (f.fid.equals(fid)) {
                return f;
            }
        }
        return null;
    }

    private static Topic thread(String tid) {
        for (Topic t : sSeed.threads) {
            if (t.tid.equals(tid)) {
                return t;
            }
        }
        return null;
    }

    private static Post last(Topic t) {
        return t.posts.get(t.posts.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static String typename(Forum f, String typeid) {
        if (f == null || f.threadtypes_detail == null || typeid == null) {
            return null;
        }
        for (Map<String, Object> type : (List<Map<String, Object>>) f.threadtypes_detail.get("types")) {
            if (typeid.equals(type.get("typeid"))) {
                return (String) type.get("typename");
            }
        }
        return null;
    }

    private static int uid(String username) {
        return UIDS.computeIfAbsent(username, u -> UIDS.size() + 1);
    }

    private static String avatar(HttpExchange ex, String username) {
        return abs(ex, "static/avatar_" + uid(username) + ".png");
    }

    private static String abs(HttpExchange ex, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        return (ex instanceof HttpsExchange ? "https://" : "http://") + host + "/" + path;
    }

    private static List<String> abs(HttpExchange ex, List<String> paths) {
        List<String> out = new ArrayList<>();
        if (paths != null) {
            for (String p : paths) {
                out.add(abs(ex, p));
            }
        }
        return out;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
