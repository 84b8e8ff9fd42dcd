/*
 * The jobs share process-wide state in BaseInit (token, login flag, user id, cookies, formhash,
 * enabled flag) and the static URLs in RequestUrl, so init has to set the URLs before a login or a
 * post can reach the right server. Each public entry point takes the application context, hands it
 * to BaseInit and queues its work on ZZTaskExecutor, where every network call runs synchronously.
 * Init chains the MIS config, the forum list and a login, and it fails as a whole when the config
 * or the forum list fails. Posting chains a login check, a permission check, picture checks, the
 * uploads and the form submit, and it always ends with exactly one broadcast.
 */
package com.bellezo.elvano.bigsdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.bellezo.elvano.base.BaseInit;
import com.bellezo.elvano.model.Allowperm;
import com.bellezo.elvano.model.Banner;
import com.bellezo.elvano.model.BigConfig;
import com.bellezo.elvano.model.Forum;
import com.bellezo.elvano.model.response.BaseResponse;
import com.bellezo.elvano.model.response.DzResponse;
import com.bellezo.elvano.model.response.LoginResponse;
import com.bellezo.elvano.model.response.MisResponse;
import com.bellezo.elvano.net.RequestToolsSimple;
import com.bellezo.elvano.net.RequestUrl;
import com.bellezo.elvano.utils.ZZCommonUtils;
import com.bellezo.elvano.utils.ZZFileCache;
import com.bellezo.elvano.utils.ZZLogUtils;
import com.bellezo.elvano.utils.ZZTaskExecutor;
import com.bellezo.elvano.utils.ZZToastUtils;
import com.bigapp.elvano.bigsdk.BigAppTokenManage;
import com.bigapp.elvano.bigsdk.BigReqParams;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The forum's background work: init (MIS config and banners, forum list, forum login), login, and
 * posting a thread or a reply with pictures. Each job runs on a worker thread and ends with the
 * local broadcast ActivityBigHome listens for: action {@link #ACTION_REQUEST}, int "type_flag"
 * (1 init/login, 2 new thread, 3 reply), and int "_bbs_enable" for type 1, or int "errorType"
 * (0 = success) and String "errorMsg" for types 2 and 3.
 * <p>
 * The static helpers run the jobs themselves rather than through startService, so they work in
 * every host the SDK runs in; the class is the Service the manifest names.
 */
public class BigSdkService extends Service {

	/**
	 * Receivers filter on this exact string, so the sender and ActivityBigHome must use the same
	 * value.
	 */
	public static final String ACTION_REQUEST = "com.bellezo.elvano.bigsdk.BROADCAST_FOR_REQEUST";

	/** No network / forum server failed: values of BaseInit._bbs_enabled and "_bbs_enable". */
	static final int BBS_NO_NET = -5;
	/**
	 * Given to setBigConfig as the value to use when the config is null.
	 */
	static final int BBS_FAIL = -2;

	/** How long a login waits for the host's token provider. */
	private static final long TOKEN_TIMEOUT_S = 30;

	/**
	 * Blocks overlapping posts; it is read and written only inside
	 * synchronized(BigSdkService.class) and is cleared in a finally block when the post job ends.
	 */
	private static boolean sSending = false;

	private static void log(String msg) {
		ZZLogUtils.log_i("BigSdkService", msg);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; all work goes through the static helpers.
		return null;
	}

	/**
	 * Starts the forum: keeps the URLs of params (a null params, as on retry, reuses the kept
	 * ones), then loads the MIS config and banners and the forum list into ZZFileCache, logs in,
	 * sets BaseInit._bbs_enabled (the config's value; -2 on failure, -5 with no network) and sends
	 * the type 1 broadcast.
	 */
	public static void startServiceInitSdk(Context context, BigReqParams params) {
		// The application context is kept instead of the caller's, so the worker and the
		// broadcasts do not hold an activity that may be destroyed.
		final Context appCtx = context.getApplicationContext();
		if (params != null) {
			RequestUrl.BASE_URL = params.bbsUrl;
			RequestUrl.MIS_URL = params.misUrl;
		}
		// This runs after the two assignments, including when params is null, so whatever it
		// builds sees the current base URLs.
		RequestUrl.updateUrl();
		BaseInit.getInstance().updateAppContext(appCtx);
		ZZTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				initSdk(appCtx);
			}
		});
	}

	/**
	 * Logs in to the forum again (with BaseInit._appToken, or a new token from the host when it
	 * has none), then sends a type 1 broadcast with the current _bbs_enabled.
	 */
	public static void startServiceToLogin(Context context) {
		final Context appCtx = context.getApplicationContext();
		BaseInit.getInstance().updateAppContext(appCtx);
		ZZTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Without a network no login is tried, and the broadcast carries the unchanged
				// _bbs_enabled, which may still be a failure value from an earlier init.
				if (ZZCommonUtils.checkNetworkEnable(appCtx)) {
					login();
				}
				sendInitBroadcast(appCtx, BaseInit.getInstance()._bbs_enabled);
			}
		});
	}

	/**
	 * Posts a new thread (typeFlag 2, tid null, typeid optional) or a reply to thread tid
	 * (typeFlag 3) in forum fid, with the pictures of imagePaths ("-1111" entries are the add tile
	 * and are skipped). Returns false, and does nothing, while another post is still being sent.
	 */
	public static boolean startServiceToReplyOrNewThread(Context context, ArrayList<String> imagePaths, final String message,
			final String fid, final String tid, final String typeid, final int typeFlag) {
		final Context appCtx = context.getApplicationContext();
		// The test and the set happen in one synchronized block, so two quick taps start at most
		// one post; the second tap gets the wait toast and false.
		synchronized (BigSdkService.class) {
			if (sSending) {
				ZZToastUtils.toastMessage(appCtx, R.string.zz_bs_s_toast_edit_forum_ing_wait);
				return false;
			}
			sSending = true;
		}
		// The list is copied on the caller's thread, so later changes to imagePaths do not reach
		// the worker. Empty entries and the add tile are dropped, e.g. ["a.jpg", "-1111", ""]
		// becomes ["a.jpg"].
		final ArrayList<String> paths = new ArrayList<String>();
		if (imagePaths != null) {
			for (String path : imagePaths) {
				if (!TextUtils.isEmpty(path) && !"-1111".equals(path)) {
					paths.add(path);
				}
			}
		}
		BaseInit.getInstance().updateAppContext(appCtx);
		ZZTaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// The finally clears the flag even when post throws, so one failure cannot lock
				// out later posts.
				try {
					post(appCtx, paths, message, fid, tid, typeid, typeFlag);
				} finally {
					synchronized (BigSdkService.class) {
						sSending = false;
					}
				}
			}
		});
		return true;
	}

	private static void initSdk(Context ctx) {
		BaseInit base = BaseInit.getInstance();
		base.updateAppContext(ctx);
		// With no network nothing is requested and the enabled flag becomes BBS_NO_NET.
		if (!ZZCommonUtils.checkNetworkEnable(ctx)) {
			base.setBigConfig(null, BBS_NO_NET);
		} else {
			BigConfig config = null;
			try {
				config = loadMis(ctx);
				// The forums load only after a usable config. A forum failure voids the config, so
				// the whole init counts as failed.
				if (config != null && !loadForums(ctx)) {
					config = null;
				}
				// Login runs only when both loads worked, and its result does not touch the
				// config, so init can succeed while _login_flag ends at -1.
				if (config != null) {
					login();
				}
			} catch (Exception e) {
				e.printStackTrace();
				config = null;
			}
			// One call covers both outcomes: a null config, from any failed step or exception,
			// gives BBS_FAIL.
			base.setBigConfig(config, BBS_FAIL);
		}
		log("initSdk _bbs_enabled = " + base._bbs_enabled);
		// This is sent on every path, so the listener always gets an answer to an init.
		sendInitBroadcast(ctx, base._bbs_enabled);
	}

	/**
	 * MIS → ZZFileCache config and banners; the config, or null on failure.
	 */
	private static BigConfig loadMis(Context ctx) {
		String result = syncGet(RequestUrl.MIS_URL, "MIS_CONFIG");
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		MisResponse mis = new Gson().fromJson(result, MisResponse.class);
		// A non-zero error_code or a missing config counts as failure; banner data is optional.
		if (mis == null || mis.error_code != 0 || mis.data == null || mis.data.config == null) {
			log("loadMis error = " + (mis == null ? null : mis.error_msg));
			return null;
		}
		// Missing banner data becomes an empty list, so the cache is always handed a list, never
		// null.
		ArrayList<Banner> banners = mis.data.data == null || mis.data.data.banner == null
				? new ArrayList<Banner>() : mis.data.data.banner;
		// Nothing is saved until the response has been checked, so a failed request leaves the
		// earlier cache as it was.
		ZZFileCache.saveConf(ctx, mis.data.config);
		ZZFileCache.saveBinnerData(ctx, banners);
		return mis.data.config;
	}

	/**
	 * forumnav → ZZFileCache forums (the forums of every category, in order); false on failure.
	 */
	private static boolean loadForums(Context ctx) {
		String result = syncGet(RequestUrl.GET_BBS_CATALOGS, "GET_BBS_CATALOGS");
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		DzResponse response = new Gson().fromJson(result, DzResponse.class);
		if (response == null || response.Variables == null || response.Variables.forums == null) {
			return false;
		}
		ArrayList<Forum> forums = new ArrayList<Forum>();
		addForums(response.Variables.forums, forums);
		ZZFileCache.saveForums(forums, ctx);
		return true;
	}

	/**
	 * The walk is depth-first, and each forum comes before its sub-forums. Category entries are
	 * skipped but their children are kept. For example, [category C {A, B {B1}}, D] gives A, B,
	 * B1, D.
	 */
	private static void addForums(ArrayList<Forum> from, ArrayList<Forum> to) {
		for (Forum forum : from) {
			if (forum == null) {
				continue;
			}
			if (!"category".equals(forum.type)) {
				to.add(forum);
			}
			if (forum.forums != null) {
				addForums(forum.forums, to);
			}
		}
	}

	/**
	 * Forum login with the token; the request stores the forum's cookie. On success sets user_id
	 * and _login_flag 0; on failure _login_flag -1 and drops the token, so the next login asks the
	 * host for a new one.
	 */
	private static boolean login() {
		BaseInit base = BaseInit.getInstance();
		String token = base._appToken;
		// With no token kept, the host is asked for one, which can block this worker for up to
		// TOKEN_TIMEOUT_S seconds.
		if (TextUtils.isEmpty(token)) {
			token = fetchToken();
			base._appToken = token;
		}
		boolean success = false;
		if (!TextUtils.isEmpty(token)) {
			try {
				// The token is URL-encoded because it goes into the query string. An encoding or
				// parse exception falls into the catch and counts as a failed login.
				String result = syncGet(RequestUrl.LOGIN_RSA + URLEncoder.encode(token, "UTF-8"), "LOGIN");
				LoginResponse response = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, LoginResponse.class);
				if (response != null && response.error_code == 0) {
					String uid = response.data == null ? null : response.data.uid;
					// The uid comes from data.uid first and from Variables.member_uid only when
					// that is empty.
					if (TextUtils.isEmpty(uid) && response.Variables != null) {
						uid = response.Variables.member_uid;
					}
					// Success also needs a stored cookie, because uploads and later requests send
					// it; a uid without a cookie is treated as a failed login.
					if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(base.getCookies())) {
						base.user_id = uid;
						success = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (success) {
			base._login_flag = 0;
		} else {
			base._login_flag = -1;
			base._appToken = null;
		}
		log("login success = " + success);
		return success;
	}

	/**
	 * Asks the host's token provider (BaseInit.sTokenManage) for a token and waits for its answer.
	 * The app id is the "app_id" query parameter of the MIS URL ("" when it has none).
	 */
	private static String fetchToken() {
		final BigAppTokenManage manage = BaseInit.sTokenManage;
		if (manage == null) {
			return null;
		}
		// One-slot array so the anonymous callback can hand its result back to this method.
		final String[] token = new String[1];
		// The latch opens when the callback fires; await returns then or when the timeout runs
		// out, whichever comes first.
		final CountDownLatch latch = new CountDownLatch(1);
		String appId = null;
		try {
			appId = Uri.parse(RequestUrl.MIS_URL).getQueryParameter("app_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (appId == null) {
			appId = "";
		}
		// The wrapper's callback stores the token and opens the latch; its own initToken only
		// forwards to the host's provider.
		manage.initToken(appId, new BigAppTokenManage() {
			@Override
			public void callback(String t) {
				token[0] = t;
				latch.countDown();
			}

			@Override
			public void initToken(String app_id, BigAppTokenManage callback) {
				manage.initToken(app_id, callback);
			}
		});
		try {
			// The await result is not checked. After a timeout token[0] is still null unless the
			// callback came in, and a null token makes the login fail.
			latch.await(TOKEN_TIMEOUT_S, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// A callback that arrives after the timeout still writes token[0], but nothing reads it
		// any more.
		return token[0];
	}

	private static void post(Context ctx, ArrayList<String> paths, String message, String fid, String tid, String typeid, int typeFlag) {
		// Any typeFlag other than 3 is handled as a new thread.
		boolean reply = typeFlag == 3;
		BaseInit base = BaseInit.getInstance();
		// The result starts as failure (1) and becomes 0 only when the server's messageval ends in
		// "_succeed".
		int errorType = 1;
		String errorMsg = null;
		try {
			if (!ZZCommonUtils.checkNetworkEnable(ctx)) {
				errorMsg = ctx.getString(R.string.zz_bs_s_toast_error_no_net);
			} else if (base._login_flag != 0 && !login()) {
				errorMsg = ctx.getString(R.string.zz_bs_s_toast_send_reply_not_login);
			} else {
				Allowperm perm = checkPost(fid);
				if (perm == null) {
					errorMsg = ctx.getString(R.string.zz_bs_s_toast_error_request);
				} else if (!"1".equals(reply ? perm.allowreply : perm.allowpost)) {
					errorMsg = ctx.getString(reply ? R.string.zz_bs_s_toast_reply_no_perm : R.string.zz_bs_s_toast_send_no_perm);
				} else {
					// The pictures are checked before any upload, so a set that breaks a limit
					// fails before anything is sent.
					int imageError = checkImages(perm, paths);
					if (imageError != 0) {
						errorMsg = ctx.getString(imageError);
					} else {
						ArrayList<String> aids = new ArrayList<String>();
						for (String path : paths) {
							// Uploads run one at a time. The first failure stops the loop, and the
							// form is not sent even for attachments already uploaded.
							String aid = upload(fid, perm.uploadhash, new File(path));
							if (TextUtils.isEmpty(aid)) {
								errorMsg = ctx.getString(R.string.zz_bs_s_toast_upload_img_fail);
								break;
							}
							aids.add(aid);
						}
						// errorMsg is still null only when every picture got an aid, or when there
						// were no pictures.
						if (errorMsg == null) {
							HashMap<String, String> form = new HashMap<String, String>();
							// A missing formhash is sent as an empty string rather than left out.
							form.put("formhash", base.getFormhash() == null ? "" : base.getFormhash());
							form.put("message", message);
							if (!reply) {
								form.put("subject", subjectOf(message));
							}
							if (typeid != null) {
								form.put("typeid", typeid);
							}
							for (String aid : aids) {
								// Each aid is attached through a field named after it, e.g. aid
								// 123 gives attachnew[123][description] with an empty value.
								form.put("attachnew[" + aid + "][description]", "");
							}
							// fid and tid are appended as given, without URL encoding.
							String url = reply ? RequestUrl.REPLY_THREAD + fid + "&tid=" + tid : RequestUrl.SEND_THREAD + fid;
							String result = new RequestToolsSimple(null).makeSyncRequest(url, Request.Method.POST, form, reply ? "REPLY_THREAD" : "SEND_THREAD");
							BaseResponse response = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, BaseResponse.class);
							if (response == null || response.Message == null) {
								errorMsg = ctx.getString(R.string.zz_bs_s_toast_error_request);
							} else {
								// The server's message text is passed on in both cases; only
								// messageval decides success.
								errorMsg = response.Message.messagestr;
								if (response.Message.messageval != null && response.Message.messageval.endsWith("_succeed")) {
									errorType = 0;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// An exception replaces any message set before it with a generic failure that has no
			// text.
			errorType = 1;
			errorMsg = null;
		}
		log("post typeFlag = " + typeFlag + ", errorType = " + errorType + ", errorMsg = " + errorMsg);
		Intent intent = new Intent(ACTION_REQUEST);
		intent.putExtra("type_flag", typeFlag);
		intent.putExtra("errorType", errorType);
		intent.putExtra("errorMsg", errorMsg);
		// type_flag repeats the caller's typeFlag as given.
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}

	/**
	 * checkpost for the forum → its Allowperm, or null on failure.
	 */
	private static Allowperm checkPost(String fid) {
		// fid is appended without encoding after "fid=".
		String result = syncGet(RequestUrl.SEND_THREAD_PRE + "fid=" + fid, "SEND_THREAD_PRE");
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
		// A response without allowperm also gives null, and post treats it like a failed request.
		return response == null || response.Variables == null ? null : response.Variables.allowperm;
	}

	/**
	 * 0 when the pictures may be uploaded, else the string id of the reason: no upload right,
	 * more pictures than attachremain.count, more bytes than attachremain.size, or an extension
	 * allowupload does not mark "1".
	 */
	private static int checkImages(Allowperm perm, ArrayList<String> paths) {
		// With no pictures the check passes at once, even without any upload right.
		if (paths.isEmpty()) {
			return 0;
		}
		// allowupload is a lookup from extension to flag; a missing or empty one means no upload
		// at all.
		if (perm.allowupload == null || perm.allowupload.isEmpty()) {
			return R.string.zz_bs_s_toast_upload_img_no_perm;
		}
		if (perm.attachremain != null) {
			try {
				// An unparsable count skips this limit instead of failing. With count "2", three
				// pictures fail.
				if (paths.size() > Integer.parseInt(perm.attachremain.count)) {
					return R.string.zz_bs_s_toast_upload_img_beyond_limit;
				}
			} catch (NumberFormatException e) {
			}
			try {
				long total = 0;
				for (String path : paths) {
					// File.length() is 0 for a missing file, so a bad path adds nothing here and
					// only fails at upload.
					total += new File(path).length();
				}
				// The sizes are compared in bytes as longs. Two files of 600000 bytes (1200000 in
				// all) against a size of "1000000" fail.
				if (total > Long.parseLong(perm.attachremain.size)) {
					return R.string.zz_bs_s_toast_upload_img_size_limit;
				}
			} catch (NumberFormatException e) {
			}
		}
		for (String path : paths) {
			int dot = path.lastIndexOf('.');
			// The extension is the text after the last dot of the whole path, lower-cased, so
			// "IMG.JPG" looks up "jpg". A path with no dot looks up "", which would need its own
			// "1" entry to pass.
			String ext = dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
			if (!"1".equals(perm.allowupload.get(ext))) {
				return R.string.zz_bs_s_toast_upload_img_format_limit;
			}
		}
		return 0;
	}

	/**
	 * Uploads one picture (multipart: hash, uid, Filedata) with the forum cookie; the attachment id
	 * (Variables.ret.aId), or null on failure.
	 */
	private static String upload(String fid, String uploadhash, File file) {
		// The boundary must not occur inside the body, and the current time in ms makes a clash
		// unlikely.
		String boundary = "----zzbs" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			// The whole body, picture included, is built in memory first, so an upload holds a
			// copy of the full file in RAM.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream body = new DataOutputStream(bytes);
			writeField(body, boundary, "hash", uploadhash == null ? "" : uploadhash);
			writeField(body, boundary, "uid", BaseInit.getInstance().user_id == null ? "" : BaseInit.getInstance().user_id);
			body.writeBytes("--" + boundary + "\r\n");
			// The file name is written as UTF-8 bytes, because writeBytes keeps only the low byte
			// of each char and would garble non-ASCII names.
			body.write(("Content-Disposition: form-data; name=\"Filedata\"; filename=\"" + file.getName() + "\"\r\n").getBytes("UTF-8"));
			body.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			// The closing boundary ends in "--", which multipart requires to mark the last part.
			body.writeBytes("\r\n--" + boundary + "--\r\n");
			body.flush();

			Context ctx = BaseInit.getInstance()._appContext;
			conn = (HttpURLConnection) new URL(RequestUrl.UPLOAD_IMG + fid).openConnection();
			// Both timeouts are shorter when wifi is the active network.
			conn.setConnectTimeout(ZZCommonUtils.getConnectTimeOutTime(ctx));
			conn.setReadTimeout(ZZCommonUtils.getReadTimeOutTime(ctx));
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			String cookies = BaseInit.getInstance().getCookies();
			if (!TextUtils.isEmpty(cookies)) {
				// The cookie from login identifies the user; without one the request goes out with
				// no Cookie header.
				conn.setRequestProperty("Cookie", cookies);
			}
			conn.getOutputStream().write(bytes.toByteArray());
			conn.getOutputStream().close();
			// Any status other than 200 counts as failure, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream responseIn = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = responseIn.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				responseIn.close();
			}
			BaseResponse response = new Gson().fromJson(out.toString("UTF-8"), BaseResponse.class);
			if (response != null && response.Variables != null && response.Variables.ret != null) {
				return response.Variables.ret.aId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early return for a bad status.
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * This writes one text part: a boundary line, a header, a blank line, the UTF-8 value and a
	 * CRLF. The name goes through writeBytes, so it must be ASCII.
	 */
	private static void writeField(DataOutputStream body, String boundary, String name, String value) throws Exception {
		body.writeBytes("--" + boundary + "\r\n");
		body.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
		body.write(value.getBytes("UTF-8"));
		body.writeBytes("\r\n");
	}

	/**
	 * A new thread's subject: the message's first line, at most 40 characters.
	 */
	private static String subjectOf(String message) {
		// A null message gives an empty subject.
		String subject = message == null ? "" : message.trim();
		// Trimming first keeps leading blank lines from emptying the subject, e.g. "  Hi
		// there\nbody" gives "Hi there".
		int newline = subject.indexOf('\n');
		if (newline >= 0) {
			subject = subject.substring(0, newline).trim();
		}
		// The cut counts UTF-16 chars, so a longer first line keeps its first 40.
		return subject.length() > 40 ? subject.substring(0, 40) : subject;
	}

	private static String syncGet(String url, String tag) {
		return new RequestToolsSimple(null).makeSyncRequest(url, Request.Method.GET, null, tag);
	}

	/**
	 * Init and re-login send the same extras, so a listener cannot tell them apart.
	 */
	private static void sendInitBroadcast(Context ctx, int bbsEnable) {
		Intent intent = new Intent(ACTION_REQUEST);
		intent.putExtra("type_flag", 1);
		intent.putExtra("_bbs_enable", bbsEnable);
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
	}
}
