/*
 * Drives the config's default plugin through GameActivity, answering the account SDK's own
 * screens, which are SdkActivity instances told apart by model name. Each test starts from a reset
 * process through Fresh, so singletons and any stored session begin empty. @Before waits for init
 * and the version check, which makes result 3 the first of each test. Logins use accounts
 * registered on the local AccountService, and effects are checked through FrameworkService and
 * MelleRelComImpl. The last two tests call the framework directly to cover token verification, an
 * unreachable framework URL and an order the server refuses.
 */
package com.obsatix.snxyj.jingying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.lastWindow;
import static testsupport.Screens.next;
import static testsupport.Screens.root;
import static testsupport.Screens.screen;
import static testsupport.Screens.type;
import static testsupport.Screens.views;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.config.SdkConfig;
import com.mellerel.foryouzu.ElvaNoMellerelImpl;
import com.mellerel.foryouzu.LocalPayActivity;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.MelleRelComImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.AccountService;
import localserver.FrameworkService;
import testsupport.Fresh;
import testsupport.Screens;
import testsupport.Wait;

/** The ElvaNo plugin (the config's default) driven from the game stand-in, the account SDK's screens answered as a user would. */
@RunWith(RobolectricTestRunner.class)
public class ElvaNoPluginTest {
	/**
	 * Combined with a nanoTime suffix in name() so account names don't collide on the shared local
	 * server.
	 */
	static int sCount;
	private Application app;
	private GameActivity game;

	/** A fresh process: the account SDK's and the plugin's singletons reset, the game started, init and version check in. */
	@Before
	public void start() throws Exception {
		// Must come before building the activity so the plugin starts with no session from an
		// earlier test.
		Fresh.process();
		app = RuntimeEnvironment.getApplication();
		game = Robolectric.buildActivity(GameActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Init and the version check need no answers here; waiting for both makes result 3 the
		// first result of every test.
		result(2);
	}

	@After
	public void stop() {
		Fresh.settle();
	}

	static String name() {
		// For example, the third call with nanoTime ending in 12345 gives "elva312345".
		return "elva" + (++sCount) + System.nanoTime() % 100000;
	}

	private void click(String button) {
		game.getWindow().getDecorView().findViewWithTag(button).performClick();
	}

	/** Waits for the game's n-th result and answers it. */
	private String result(int n) {
		Wait.until(() -> game.results.size() >= n);
		return game.results.get(n - 1);
	}

	/** Types into the screen's shown text fields, in order, then clicks the view with the text. */
	static void answer(Activity screen, String button, String... texts) {
		// Texts fill the shown fields in screen order, e.g. name then password on the login
		// screen.
		type(screen, texts);
		Screens.click(root(screen), button);
	}

	/** Closes the SDK's pay page as a user would: back, then "确定" on its question. */
	static void closePayPage(Activity page) {
		page.onBackPressed();
		// The question dialog must be the latest dialog, so this runs right after onBackPressed.
		Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
	}

	/** Logs in (mode 1) on the SDK's login screen with a new account of the local server; answers the token. */
	private String accountLogin(String mobile) {
		String name = name();
		// The account must exist on the local server before the screen submits it. A non-null
		// mobile gives the bound phone that isBind reports.
		AccountService.addAccount(name, "pass123", mobile);
		click("登录");
		answer(screen("LoginModel"), "立即登录", name, "pass123");
		// One past the current count, so login can run at any point in a test.
		return result(game.results.size() + 1);
	}

	private String uuid() {
		// The account is null after logout, as logoutThroughConfirmScreen asserts; calling this
		// then throws NullPointerException.
		return SdkConfig.getInstance().getAccount().getUuid();
	}

	@Test
	public void initAndVersionCheck() {
		// Both answers arrive without any dialog and with empty messages, unlike the demo plugin.
		assertEquals("init|1|", game.results.get(0));
		assertEquals("checkVersion|1|102|", game.results.get(1));
		assertEquals("1001", SdkManager.getInstance().getConfig().getAppId());
	}

	/** Mode 1 gives the framework token; mode 2 (the stored session, auto login) the server's verified user; then onEnterGame. */
	@Test
	public void loginModes1And2ThenEnterGame() throws Exception {
		assertTrue(accountLogin(null).matches("login\\|1\\|[0-9a-f]{32}"));
		click("登录模式2");
		// Mode 2 opens the verify screen, which logs in by itself; idling the looper two seconds
		// lets it finish.
		screen("VerifyModel");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		JSONObject verified = new JSONObject(result(4).substring("login|1|".length()));
		// The verified account is the SDK's uuid, not the typed name.
		assertEquals(uuid(), verified.getString("account"));
		assertEquals("0010001", verified.getString("sdk_id"));
		// Role and server names are set by the game's enter-game step after login.
		assertEquals("勇者", SdkManager.getInstance().getConfig().getRoleName());
		assertEquals("一区", SdkManager.getInstance().getConfig().getServerName());
	}

	@Test
	public void guestLoginModes1And2() throws Exception {
		click("游客登录");
		// Guest login shows no screen; result 3 is already the token.
		assertTrue(result(3).matches("login\\|1\\|[0-9a-f]{32}"));
		assertTrue(SdkConfig.getInstance().getAccount().isGuest());
		click("游客登录模式2");
		assertEquals(uuid(), new JSONObject(result(4).substring("login|1|".length())).getString("account"));
	}

	@Test
	public void logoutThroughConfirmScreen() {
		click("游客登录");
		result(3);
		click("注销");
		answer(screen("LogoutModel"), "确定");
		assertEquals("logout|1|109|", result(4));
		// Confirming clears the SDK's account.
		assertNull(SdkConfig.getInstance().getAccount());
	}

	/** The order id, then LocalPayActivity hands the order to the SDK's charge page; closed unpaid. */
	@Test
	public void payOrderThenChargePageEndsUnpaid() {
		click("游客登录");
		result(3);
		click("支付");
		String orderId = result(4).split("\\|")[2];
		assertEquals("orderId|1|" + orderId + "|下单成功", result(4));
		assertEquals("0010001", FrameworkService.order(orderId).get("sdk_id"));
		// Robolectric records but does not start the LocalPayActivity intent, so the test builds
		// it from the intent itself.
		Intent intent = next();
		assertEquals(LocalPayActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<LocalPayActivity> pay = Robolectric.buildActivity(LocalPayActivity.class, intent).setup();
		SdkActivity page = screen("WebModel");
		// Pausing while the web page shows and resuming after it closes produces the unpaid result
		// -10505 and finishes LocalPayActivity.
		pay.pause();
		String url = shadowOf(views(root(page), WebView.class).get(0)).getLastLoadedUrl();
		// The charge URL carries the framework order id, amount 600 and the extras role10001.
		assertTrue(url, url.contains("out_order_id=" + orderId) && url.contains("money=600") && url.contains("extras=role10001"));
		closePayPage(page);
		pay.resume();
		assertEquals("pay|-10505|支付未完成", result(5));
		assertTrue(pay.get().isFinishing());
	}

	@Test
	public void openForum() {
		click("游客登录");
		result(3);
		click("论坛");
		// Only the package prefix of the started activity is checked.
		assertTrue(next().getComponent().getClassName().startsWith("com.bellezo.elvano."));
	}

	@Test
	public void openAndCloseFloatWindow() {
		// Counts all windows so the test can check that exactly one is added and then removed.
		int before = WindowManagerGlobal.getInstance().getWindowViews().size();
		click("打开悬浮窗");
		View icon = lastWindow();
		assertTrue(icon instanceof ImageView);
		// The icon is its own window, placed at y 200.
		assertEquals(200, ((WindowManager.LayoutParams) icon.getLayoutParams()).y);
		click("关闭悬浮窗");
		assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(icon));
		assertEquals(before, WindowManagerGlobal.getInstance().getWindowViews().size());
	}

	@Test
	public void exit() {
		click("退出");
		// Exit shows no page here: 105 arrives at once and the game finishes.
		assertEquals("exit|105|", result(3));
		assertTrue(game.isFinishing());
	}

	/** An account with a bound phone: isBind says true, bind shows the "already bound" notice and answers name|uuid. */
	@Test
	public void otherFunctionIsBindAndBind() {
		// "139" plus the last 8 digits of nanoTime gives a fresh 11-digit mobile. For example,
		// nanoTime ending in 01234567 gives 13901234567.
		accountLogin("139" + String.format("%08d", System.nanoTime() % 100000000));
		click("isBind");
		assertEquals("otherFunction|1|isBind|true", result(4));
		click("bind");
		// The account has a phone, so bind opens the already-bound screen instead of a bind form.
		screen("BindAlreadyModel");
		assertEquals("otherFunction|1|bind|" + SdkConfig.getInstance().getAccount().getUsername() + "|" + uuid(), result(5));
	}

	// The rules the jobs rest on.

	/**
	 * The token stands for the login param (the SDK's token and uuid): it verifies while the SDK's
	 * session lives, not after its logout; a failed verification gives -10507 (guest) and -10501.
	 */
	@Test
	public void tokenFromLoginParamAndVerificationFailures() throws Exception {
		// With a null account, the login param has an empty account but keeps the token and a
		// device id.
		JSONObject param = new JSONObject(ElvaNoMellerelImpl.getInstance().assembleLoginPlatformParam(null, "t1"));
		assertEquals("", param.getString("account"));
		assertEquals("t1", param.getString("token"));
		assertFalse(param.getString("deviceId").isEmpty());

		click("游客登录");
		String token = result(3).substring("login|1|".length());
		String uuid = uuid();
		List<String> got = new ArrayList<String>();
		// An empty uid verifies while the SDK session lives. substring(2) drops the "1|" status
		// prefix from the collected string.
		MelleRelComImpl.loginVerify("", token, (status, result) -> got.add(status + "|" + result));
		Wait.until(() -> got.size() == 1);
		assertEquals(uuid, new JSONObject(got.get(0).substring(2)).getString("account"));
		click("注销");
		answer(screen("LogoutModel"), "确定");
		result(4);
		// After logout the same token no longer verifies, and status 0 carries the server's
		// message.
		MelleRelComImpl.loginVerify(uuid, token, (status, result) -> got.add(status + "|" + result));
		Wait.until(() -> got.size() == 2);
		assertEquals("0|account session not valid", got.get(1));

		// the framework server not answering: no token, verification fails
		Field values = PlatformConfig.class.getDeclaredField("values");
		values.setAccessible(true);
		((Map<String, String>) values.get(PlatformConfig.getInstance())).put("framework_url", "http://framework.example/gone/");
		click("游客登录模式2");
		assertTrue(result(5), result(5).startsWith("login|-10507|loginVerify: java.io.IOException: HTTP 404"));
		click("登录模式2");
		screen("VerifyModel");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Account mode 2 fails with -10501 where guest mode gave -10507.
		assertTrue(result(6), result(6).startsWith("login|-10501|loginVerify: java.io.IOException: HTTP 404"));
	}

	/** An order the server refuses: -10502 with its message, and no pay screen. */
	@Test
	public void refusedOrderGivesNoPayScreen() {
		click("游客登录");
		result(3);
		// Clears earlier intents so the null check below sees only what the refused pay would
		// start.
		shadowOf(app).clearNextStartedActivities();
		// Amount 0 is refused by the server, and its message is passed through to the game.
		MelleRelManager.getInstance().pay(0, "gem0", "0钻石", "", "10", "钻石", "", "", 1, null);
		assertEquals("pay|-10502|amount must be positive", result(4));
		assertNull(shadowOf(app).peekNextStartedActivity());
	}
}
