/*
 * Drives the account SDK end to end under Robolectric, against a local server whose answers each
 * test steers through AccountService. A test inits the SDK with the game's config and calls
 * SdkManager as a game would. It then finds each SDK screen by its model name and types and taps
 * on it as a user would. Every login and logout callback appends a line to the shared results
 * list, which result() drains oldest first, so a test must consume the callbacks in the order they
 * fire. tearDown restores the server switches a test may have changed, so they do not reach the
 * next test.
 */
package com.elvano.sdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.callback.LogoutCallback;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.common.util.SDCardUtils;
import com.elvano.sdk.platform.common.util.Tools;
import com.elvano.sdk.platform.common.view.CaptchaLayout;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.module.base.Account;
import com.elvano.sdk.platform.module.login.LoginTips;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.AccountService;
import localserver.LocalServer;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import testsupport.Fresh;
import testsupport.Wait;

/** The account SDK's jobs, driven as a game (SdkManager calls) and a user (the SDK screens) would. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The app key passed to init; requestSignature also appends it to the signed string, so both
	 * must hold the same value.
	 */
	static final String KEY = "test_app_key_1001";
	/**
	 * Static, so it keeps rising across tests in one JVM; name() joins it with a nanoTime part so
	 * account names do not repeat.
	 */
	static int sCount;
	Application app;
	Activity game;
	/**
	 * Filled by the callbacks from init and callback(), drained by result(); a callback left
	 * unread shifts every later result() by one entry.
	 */
	final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		Fresh.process();
		app = RuntimeEnvironment.getApplication();
		// A plain Activity plays the game; the SDK calls receive it and the SDK screens are
		// SdkActivity instances.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// These run even when a test fails midway, so the next test starts with no bulletin and no
		// bind-mobile requirement on the server.
		AccountService.setBulletin(null, null);
		AccountService.setRegisterBindMobile(false);
		Fresh.settle();
	}

	static String name(String prefix) {
		// For example, prefix "player" on the fourth call with nanoTime % 100000 equal to 12345
		// gives "player412345".
		return prefix + (++sCount) + System.nanoTime() % 100000;
	}

	/** SdkManager.init with the game's config; waits for InitCallback. */
	void init(String appKey) {
		// A one-element array, because the lambda can only capture effectively final locals yet
		// must flip the flag Wait.until polls.
		final boolean[] done = {false};
		// Logout outcomes go into the same results list as login ones, which is how logout() reads
		// them through result().
		GameConfig config = new GameConfig().setAppId("1001").setAppKey(appKey).setLogoutCallback(new LogoutCallback() {
			@Override
			public void onSuccess() {
				results.add("logout ok");
			}

			@Override
			public void onFailed(int code, String msg) {
				results.add("logout failed " + code + " " + msg);
			}
		});
		// init is asynchronous; without the wait a test could call login while the config is still
		// loading.
		SdkManager.getInstance().init(game, config, () -> done[0] = true);
		Wait.until(() -> done[0]);
	}

	LoginCallback callback() {
		return new LoginCallback() {
			@Override
			public void onSuccess(AuthInfo info) {
				// For example "ok 123 guest" for a guest and "ok 123" for an account; tests match
				// on this exact format.
				results.add("ok " + info.getUuid() + (info.isGuest() ? " guest" : ""));
			}

			@Override
			public void onFailed(int code, String msg) {
				// For example "failed 3 <message>"; tests compare the code and the server's
				// message verbatim.
				results.add("failed " + code + " " + msg);
			}
		};
	}

	String result() {
		// Blocks until some callback has fired, then takes the oldest entry, so results come out
		// in the order the callbacks ran.
		Wait.until(() -> !results.isEmpty());
		return results.remove(0);
	}

	/** Types into the login screen's fields and taps "login". */
	static void submit(Activity login, String... fields) {
		// Fields are positional: the account, the password and, on the captcha branch, the captcha
		// text.
		type(login, fields);
		click(root(login), "立即登录");
	}

	static Bitmap captchaImage(Activity login) {
		// Depends on the layout: the first CaptchaLayout on the screen holds the image as its
		// child at index 1, and changing that layout breaks this lookup.
		ImageView image = (ImageView) ((ViewGroup) views(root(login), CaptchaLayout.class).get(0)).getChildAt(1);
		// Null until an image is set, which lets tests wait for it. After a refresh a different
		// Bitmap object comes back, which is how a refresh is detected.
		return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	/** SdkManager.login on the login screen with the given account; returns the login screen. */
	SdkActivity loginWith(String name, String password) {
		// A new callback() on every call, so each login reports through results.
		SdkManager.getInstance().login(game, callback());
		// With no stored session the login call lands on the screen running the login model.
		SdkActivity login = screen("LoginModel");
		submit(login, name, password);
		return login;
	}

	/** The texts shown under root, joined with "|". */
	static String texts(View root) {
		// Each text is followed by "|", for example "title|body|", so one contains() can check two
		// adjacent texts.
		StringBuilder sb = new StringBuilder();
		for (View v : views(root, TextView.class)) {
			sb.append(((TextView) v).getText()).append('|');
		}
		return sb.toString();
	}

	/** Texts of all windows, e.g. the welcome tip LoginTips adds. */
	static String windowTexts() {
		StringBuilder sb = new StringBuilder();
		// Walks every window, not just the activity's, because the welcome tip lives in a window
		// of its own.
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			sb.append(texts(w));
		}
		return sb.toString();
	}

	/** Logs out through the confirm screen; waits for the game's LogoutCallback. */
	String logout() {
		// Logout opens a confirm screen first; the LogoutCallback fires only after the confirm
		// button is tapped.
		SdkManager.getInstance().logout(game);
		SdkActivity confirm = screen("LogoutModel");
		assertTrue(texts(root(confirm)).contains("您确定要注销账号吗？"));
		click(root(confirm), "确定");
		return result();
	}

	@Test
	public void initUsesServerConfigThenSavedThenAsset() {
		// With bind-mobile on, the server's config marks binding as confirmed. That value is saved
		// and outlives a later refused init.
		AccountService.setRegisterBindMobile(true);
		init(KEY);
		assertTrue(SdkConfig.getInstance().getBindConfig().isConfirmed());
		// the server refuses a wrong app key: the config saved last time is used
		init("wrong_key");
		assertTrue(SdkConfig.getInstance().getBindConfig().isConfirmed());
		// nothing saved either: the asset
		app.getSharedPreferences("yz_sdk_config", 0).edit().clear().commit();
		init("wrong_key");
		// Only the bundled default is left: binding is not confirmed and registration is by
		// account.
		assertFalse(SdkConfig.getInstance().getBindConfig().isConfirmed());
		assertEquals("account", SdkConfig.getInstance().getRegisterConfig().getValue());
	}

	/** Also the captcha branch: status 15 shows it, an empty one is asked for, a wrong one refreshes it. */
	@Test
	public void accountLoginWrongPasswordThenCaptcha() {
		init(KEY);
		String name = name("player");
		AccountService.addAccount(name, "secret1", null);
		// Wrong passwords: the first two return status 3 and the third returns 15, which brings up
		// the captcha.
		SdkActivity login = loginWith(name, "wrong11");
		assertEquals("failed 3 密码错误", result());
		assertEquals("密码错误", toast());
		submit(login, name, "wrong22");
		assertEquals("failed 3 密码错误", result());
		submit(login, name, "wrong33");
		assertEquals("failed 15 密码错误，请输入验证码", result());
		// The captcha image loads asynchronously after status 15.
		Wait.until(() -> captchaImage(login) != null);
		Bitmap first = captchaImage(login);
		// With the captcha field left empty the screen only shows a toast; no callback is added to
		// results.
		submit(login, name, "secret1");
		assertEquals("请输入验证码", toast());
		// Picks a text surely unequal to the server's captcha: if the captcha is "0000" the test
		// types "1111", otherwise "0000".
		submit(login, name, "secret1", "0000".equals(AccountService.lastCaptchaText()) ? "1111" : "0000");
		assertEquals("failed 15 请输入正确的验证码", result());
		// A reference comparison: a wrong captcha makes the screen load a new image, which is a
		// different Bitmap object.
		Wait.until(() -> captchaImage(login) != first);
		submit(login, name, "secret1", AccountService.lastCaptchaText());
		assertTrue(result().startsWith("ok "));
	}

	@Test
	public void loginThenAutoReloginWithStoredSession() {
		init(KEY);
		String name = name("player");
		AccountService.addAccount(name, "secret1", null);
		loginWith(name, "secret1");
		String first = result();
		assertTrue(first, first.startsWith("ok "));
		// The welcome tip window appears after the first login.
		Wait.until(() -> windowTexts().contains(name + ",欢迎进入游戏!"));
		// the tip waits and slides away without holding up the main thread, then its window goes
		long start = System.currentTimeMillis();
		LoginTips.getInstance().show(game, name);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Idling 3 s of looper time must take under 1 s of real time; a tip that blocked the
		// thread while waiting would fail here.
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertFalse(windowTexts().contains(name + ",欢迎进入游戏!"));

		// A stored session now exists, so login goes to the verify screen instead of the login
		// form.
		SdkManager.getInstance().login(game, callback());
		SdkActivity verify = screen("VerifyModel");
		assertTrue(texts(root(verify)).contains(name));
		// Lets the verify screen's delay run. It then reports the same result as the first login
		// and finishes itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(first, result());
		assertTrue(verify.isFinishing());
	}

	@Test
	public void guestLoginThenUpgradePrompt() {
		init(KEY);
		SdkManager.getInstance().guestLogin(game, callback());
		String guest = result();
		// \w+ accepts any uuid made of word characters.
		assertTrue(guest, guest.matches("ok \\w+ guest"));
		// the second login of a guest: the server asks for the upgrade prompt
		SdkManager.getInstance().guestLogin(game, callback());
		// The same uuid, so the second guest login reuses the saved guest.
		assertEquals(guest, result());
		SdkActivity upgrade = screen("GuestUpgradeTipsModel");
		assertTrue(texts(root(upgrade)).contains("账号升级"));
		click(root(upgrade), "下次再说");
		assertTrue(upgrade.isFinishing());
	}

	/** A saved guest the server no longer knows (status 201) is dropped and a new guest registered; it is saved in the app's own files. */
	@Test
	public void guestLoginWithStaleSavedGuestRegistersNewOne() {
		// Storage is marked mounted before SDCardUtils.save and the guest login use it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		init(KEY);
		String stale = name("gone");
		// A guest name the server has no account for.
		SDCardUtils.save(app, stale, "secret1");
		SdkManager.getInstance().guestLogin(game, callback());
		String guest = result();
		assertTrue(guest, guest.matches("ok \\w+ guest"));
		// The saved guest has been replaced by the newly registered one.
		assertNotEquals(stale, SDCardUtils.getAccount(app).getUsername());
		// The new guest's file is not put in a "uuzu" folder at the root of external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "uuzu").exists());
	}

	@Test
	public void registerAccountEndsLoggedIn() {
		// Landscape configuration, so assertDrawnWhole checks the landscape layouts.
		RuntimeEnvironment.setQualifiers("+land");
		init(KEY);
		SdkManager.getInstance().login(game, callback());
		SdkActivity login = screen("LoginModel");
		assertDrawnWhole(login);
		click(root(login), "快速注册");
		SdkActivity register = screen("RegisterModel");
		assertDrawnWhole(register);
		String name = name("new");
		type(register, name, "secret1");
		click(root(register), "完成注册");
		assertTrue(result().startsWith("ok "));
		assertEquals(name, SdkConfig.getInstance().getAccount().getUsername());
		// Neither the register request nor the account check is among
		// LocalServer.cleartextPaths().
		assertTrue(Collections.disjoint(LocalServer.cleartextPaths(), Arrays.asList("/v4/register", "/v4/checkAccount")));
	}

	@Test
	public void registerByPhoneWithSmsCodeEndsLoggedIn() {
		init(KEY);
		SdkManager.getInstance().login(game, callback());
		SdkActivity login = screen("LoginModel");
		assertDrawnWhole(login);
		click(root(login), "快速注册");
		SdkActivity register = screen("RegisterModel");
		click(root(register), "您也可以选择");
		SdkActivity mobile = screen("MobileRegisterModel");
		assertDrawnWhole(mobile);
		// %08d pads to eight digits, so the number always has eleven; for example, a remainder of
		// 4521 gives "13900004521".
		String phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		type(mobile, phone);
		click(root(mobile), "下一步");
		SdkActivity code = screen("RegisterCaptchaModel");
		// The code reaches AccountService asynchronously after "next"; waiting keeps the test from
		// typing null.
		Wait.until(() -> AccountService.lastSmsCode(phone) != null);
		type(code, AccountService.lastSmsCode(phone));
		click(root(code), "下一步");
		SdkActivity password = screen("PasswordSettingsModel");
		type(password, "secret1");
		click(root(password), "完成注册");
		assertTrue(result().startsWith("ok "));
		assertEquals(phone, SdkConfig.getInstance().getAccount().getUsername());
		// Every step screen must be finishing once registration succeeds; the assertion message
		// names the model that stayed open.
		for (SdkActivity step : new SdkActivity[] {login, register, mobile, code, password}) {
			assertTrue(model(step.getIntent()), step.isFinishing());
		}
		assertFalse(LocalServer.cleartextPaths().contains("/v4/register"));
	}

	@Test
	public void savedAccountsPickOneDeleteOne() throws Exception {
		init(KEY);
		String a = name("saved");
		String b = name("saved");
		// Each pass logs in and out so both accounts end up saved locally. result() consumes the
		// login callback before logout() waits for its own.
		for (String name : new String[] {a, b}) {
			AccountService.addAccount(name, "secret1", null);
			loginWith(name, "secret1");
			result();
			assertEquals("logout ok", logout());
		}
		SdkManager.getInstance().login(game, callback());
		SdkActivity login = screen("LoginModel");
		EditText account = (EditText) views(root(login), EditText.class).get(0);
		// The login screen prefills the account saved last.
		assertEquals(b, account.getText().toString());
		// the arrow beside the account field opens the list, newest first
		ViewGroup field = (ViewGroup) account.getParent();
		// The drop-down arrow is taken to be the last child of the account field's parent.
		field.getChildAt(field.getChildCount() - 1).performClick();
		// The account list opens in a window of its own, the newest one.
		ListView list = (ListView) views(lastWindow(), ListView.class).get(0);
		assertEquals(b, ((Account) list.getAdapter().getItem(0)).getUsername());
		assertEquals(a, ((Account) list.getAdapter().getItem(1)).getUsername());
		shadowOf(list).performItemClick(1);
		assertEquals(a, account.getText().toString());
		// delete the other one with its row's delete icon
		field.getChildAt(field.getChildCount() - 1).performClick();
		// Lets the reopened list lay out its rows before row 0 is read.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		views(row, ImageView.class).get(0).performClick();
		// Deleting removes the account from both the adapter and the "yzsdk.db" table: two saved
		// accounts become one.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, DbUtils.create(app, "yzsdk.db").count(Selector.from(Account.class)));
	}

	@Test
	public void afterLoginBulletinThenBindPrompt() {
		AccountService.setRegisterBindMobile(true);
		// A bulletin with a title and a body, shown after the next login.
		AccountService.setBulletin("维护公告", "今晚停服维护");
		init(KEY);
		String name = name("player");
		AccountService.addAccount(name, "secret1", null);
		loginWith(name, "secret1");
		assertTrue(result().startsWith("ok "));
		SdkActivity bulletin = screen("BulletinModel");
		// Title and body are adjacent TextViews, so texts() joins them as "title|body".
		assertTrue(texts(root(bulletin)).contains("维护公告|今晚停服维护"));
		click(root(bulletin), "确定");
		assertTrue(bulletin.isFinishing());
		// With the bulletin cleared, the next login goes on to the bind prompt that
		// setRegisterBindMobile(true) asks for.
		AccountService.setBulletin(null, null);
		assertEquals("logout ok", logout());
		loginWith(name, "secret1");
		assertTrue(result().startsWith("ok "));
		assertTrue(texts(root(screen("BindModel"))).contains("手机号："));
	}

	@Test
	public void logoutConfirmThenGameCallback() {
		init(KEY);
		String name = name("player");
		AccountService.addAccount(name, "secret1", null);
		loginWith(name, "secret1");
		result();
		assertEquals("logout ok", logout());
		// Logout sets the stored session id to an empty string and drops the current account.
		assertEquals("", PreferenceTools.getString(app, "sessionId"));
		assertNull(SdkConfig.getInstance().getAccount());
		// the server has ended that session: a second logout is refused
		PreferenceTools.saveString(app, "sessionId", "gone");
		// The server refuses logout with code 7, which arrives through the LogoutCallback's
		// onFailed.
		assertEquals("logout failed 7 登录已失效", logout());
	}

	// The rules the jobs rest on.

	@Test
	public void requestSignature() {
		// init sets the app id and key that completeRequest adds and signs with.
		init(KEY);
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", "b");
		params.addBodyParameter("password", "a");
		// After the two fields added here, the test relies on ts sitting at index 3 and sign at
		// index 4.
		Tools.completeRequest(params);
		List<NameValuePair> sent = params.getBodyParams();
		String ts = sent.get(3).getValue();
		assertEquals("sign", sent.get(4).getName());
		// Names are sorted (app_id, password, ts, username) and joined as name=value with "&". The
		// key is appended with no separator, as in "app_id=1001&password=a&ts=<ts>&username=b" +
		// KEY, and the MD5 of that string is the sign.
		assertEquals(CryptUtils.getMD5("app_id=1001&password=a&ts=" + ts + "&username=b" + KEY), sent.get(4).getValue());
	}

	@Test
	public void sessionSequenceRisesWithEachVerify() {
		init(KEY);
		String name = name("player");
		AccountService.addAccount(name, "secret1", null);
		loginWith(name, "secret1");
		result();
		// The first login leaves sequence at 1, and each automatic verify raises it by one, so the
		// loop expects 2 and then 3.
		assertEquals(1, PreferenceTools.getInt(app, "sequence"));
		for (int sequence = 2; sequence <= 3; sequence++) {
			SdkManager.getInstance().login(game, callback());
			screen("VerifyModel");
			// The verify screen acts after a delay, and 2 s of idle time lets it finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			assertTrue(result().startsWith("ok "));
			assertEquals(sequence, PreferenceTools.getInt(app, "sequence"));
		}
		// a session the server does not know: back to the login screen
		PreferenceTools.saveString(app, "sessionId", "gone");
		SdkManager.getInstance().login(game, callback());
		screen("VerifyModel");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		screen("LoginModel");
		// The unknown session produces no callback: the login screen is shown instead and results
		// stay empty.
		assertTrue(results.isEmpty());
	}

	@Test
	public void emptyFieldMessages() {
		init(KEY);
		// An empty account is rejected by the screen with a toast before any request is made.
		SdkActivity login = loginWith("", "secret1");
		assertEquals("账号不能为空", toast());
		submit(login, "player1", "");
		assertEquals("密码不能为空", toast());
		// No further screen was started and no callback fired for either empty field.
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertTrue(results.isEmpty());
	}
}
