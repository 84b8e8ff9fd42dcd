/*
 * Drives the SDK's account modules under Robolectric, against a local server steered through
 * AccountService. setUp inits the SDK with the application context, and helpers log in or start a
 * guest directly without screens. Each test then walks the module screens found by model name,
 * typing and tapping as a user would. Server-side effects are checked through the SMS codes
 * AccountService recorded, through LocalServer.cleartextPaths(), and through fetch(), which loads
 * a page's URL over HTTP because the WebView loads nothing. Game callbacks go into local lists
 * that Wait.until polls, so each test waits only on its own callbacks.
 */
package com.elvano.sdk.platform.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.platform.SdkActivity;
import com.elvano.sdk.platform.SdkManager;
import com.elvano.sdk.platform.callback.AuthInfo;
import com.elvano.sdk.platform.callback.BindInfo;
import com.elvano.sdk.platform.callback.LoginCallback;
import com.elvano.sdk.platform.common.util.PreferenceTools;
import com.elvano.sdk.platform.config.GameConfig;
import com.elvano.sdk.platform.config.SdkConfig;
import com.elvano.sdk.platform.constant.Constants;
import com.elvano.sdk.platform.module.account.forgotpassprot.ForgotpassportContent;
import com.elvano.sdk.platform.module.account.forgotpassword.ForgotpasswordManager;
import com.elvano.sdk.platform.module.base.response.InitConfig;
import com.elvano.sdk.platform.module.toolbar.ToolBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.AccountService;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Fresh;
import testsupport.Wait;

/**
 * The account modules' jobs (bind, guest upgrade, forgot password, recover account, toolbar, web
 * screen, pay) driven as a game (SdkManager calls) and a user (the SDK screens) would.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleJobsTest {
	/**
	 * Static counter shared by name() and phone(), so names and numbers differ across tests run in
	 * one JVM.
	 */
	static int sCount;
	Application app;

	@Before
	public void setUp() throws Exception {
		Fresh.process();
		app = RuntimeEnvironment.getApplication();
		// A one-element array, so the lambda can set the flag that Wait.until polls.
		boolean[] done = {false};
		// Uses the application rather than an activity as the context, and the config sets no
		// logout callback.
		SdkManager.getInstance().init(app, new GameConfig().setAppId("1001").setAppKey("test_app_key_1001"),
				() -> done[0] = true);
		Wait.until(() -> done[0]);
	}

	@After
	public void tearDown() {
		Fresh.settle();
	}

	static String name() {
		// For example, the third call with nanoTime % 1000000 equal to 4211 gives "u34211".
		return "u" + (++sCount) + System.nanoTime() % 1000000;
	}

	static String phone() {
		// The counter term makes two calls differ even with equal nanoTime. %08d pads the
		// remainder so the result always has 11 digits; for example, a remainder of 123 gives
		// "13900000123".
		return String.format("139%08d", (++sCount * 7919 + System.nanoTime()) % 100000000);
	}

	/** Logs in through the SDK (no screen); fails when no new session comes. */
	void login(String name, String password) {
		// The session id before the call; a change in it marks success.
		String before = PreferenceTools.getString(app, "sessionId");
		// Reset so a toast left by an earlier step is not read as a login failure.
		ShadowToast.reset();
		// Sends the login request without opening a screen.
		UiManager.getInstance().loginRequest(app, name, password);
		// Stops on either a new session id or a toast, which the SDK shows when the login fails.
		Wait.until(() -> !Objects.equals(before, PreferenceTools.getString(app, "sessionId"))
				|| ShadowToast.getTextOfLatestToast() != null);
		// The toast text serves as the assertion message, so a refused login reports the server's
		// reason.
		assertNotEquals(ShadowToast.getTextOfLatestToast(), before, PreferenceTools.getString(app, "sessionId"));
		assertEquals(name, SdkConfig.getInstance().getAccount().getUsername());
	}

	void guest() {
		// The one-element array holds the outcome: "ok" or "<code> <msg>".
		String[] result = {null};
		SdkManager.getInstance().guestLogin(app, new LoginCallback() {
			@Override
			public void onSuccess(AuthInfo info) {
				result[0] = "ok";
			}

			@Override
			public void onFailed(int code, String msg) {
				result[0] = code + " " + msg;
			}
		});
		Wait.until(() -> result[0] != null);
		assertEquals("ok", result[0]);
	}

	SdkActivity open(String model, String... extras) {
		// Starts SdkActivity directly with a model and extras, skipping the screens that would
		// normally lead to it.
		Intent intent = new Intent(app, SdkActivity.class).putExtra("model", model);
		// Extras come as key/value pairs; an odd count makes extras[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
	}

	static boolean shows(Activity a, String text) {
		for (TextView v : views(root(a), TextView.class)) {
			// A substring match, so a text inside a longer label counts.
			if (v.getText().toString().contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** On a code screen: types the code the SMS gateway sent to the phone and taps "next". */
	static void enterCode(SdkActivity code, String phone) {
		// The code is recorded asynchronously after the previous screen's request.
		Wait.until(() -> AccountService.lastSmsCode(phone) != null);
		type(code, AccountService.lastSmsCode(phone));
		click(root(code), "下一步");
	}

	/** The page as the server answers it (the WebView here loads nothing): status and HTML. */
	static String fetch(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		int status = c.getResponseCode();
		// Statuses of 400 and up carry their body on the error stream; for example, a 404 page
		// yields "404 <body>".
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	BindInfo isBind() {
		List<BindInfo> got = new ArrayList<BindInfo>();
		// got::add receives each BindInfo reported, and the first one is returned.
		SdkManager.getInstance().isBind(app, got::add);
		Wait.until(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void isBindThenBindPhoneWithSmsCodeThenAlreadyBound() {
		String name = name();
		String phone = phone();
		AccountService.addAccount(name, "pass123", null);
		login(name, "pass123");
		// A new account starts unbound.
		assertFalse(isBind().isBind());

		List<BindInfo> got = new ArrayList<BindInfo>();
		SdkManager.getInstance().bind(app, got::add);
		SdkActivity bind = screen("BindModel");
		assertDrawnWhole(bind);
		type(bind, phone);
		click(root(bind), "立即升级");
		SdkActivity code = screen("BindSendCodeModel");
		enterCode(code, phone);
		// The bind callback fires only after the code is accepted.
		Wait.until(() -> !got.isEmpty());
		assertEquals("绑定成功，您可以使用手机号登录游戏", ShadowToast.getTextOfLatestToast());
		assertTrue(got.get(0).isBind());
		assertEquals(name, got.get(0).getUserName());
		assertTrue(isBind().isBind());

		// bound already: the notice, and the game hears "bound" at once
		SdkManager.getInstance().bind(app, got::add);
		SdkActivity notice = screen("BindAlreadyModel");
		// The notice screen reports the bound state without any tap, so got grows to two before
		// the dismiss button is pressed.
		Wait.until(() -> got.size() == 2);
		assertTrue(got.get(1).isBind());
		click(root(notice), "知道了");
		assertTrue(notice.isFinishing());
		// Neither the bind request nor the mobile-user lookup is among
		// LocalServer.cleartextPaths().
		assertTrue(Collections.disjoint(LocalServer.cleartextPaths(), Arrays.asList("/v4/bindMobile", "/v4/getMobileUser")));
	}

	/** The floating toolbar's items; the panel is opened with a tap on the icon each time. */
	void toolbarItem(ImageView icon, String label) {
		// A down at (5,5) and an up 50 ms later are read as a tap, which opens the panel.
		long t = 0;
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The panel is the newest window, and its first GridView holds the items.
		GridView grid = views(lastWindow(), GridView.class).get(0);
		for (int i = 0; i < grid.getCount(); i++) {
			// Items are InitConfig entries, matched by their name.
			if (((InitConfig) grid.getItemAtPosition(i)).getName().equals(label)) {
				// performItemClick needs a view, so one is built from the adapter for position i.
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				return;
			}
		}
		// A missing label fails the test instead of tapping nothing.
		throw new AssertionError("no item " + label);
	}

	@Test
	public void floatingToolbarShowsAutoHidesAndRunsEachItem() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ToolBar toolbar = SdkManager.getInstance().createToolbar();
		// 0 and 300 become the window's x and y.
		toolbar.show(game, 0, 300);
		ImageView icon = (ImageView) lastWindow();
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
		assertEquals(300, params.y);
		// 5 s untouched: it slides half off the left edge, dimmed
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// For example, an icon 100 px wide ends at x = -50.
		assertEquals(-params.width / 2, params.x);
		assertEquals(0.5f, icon.getAlpha(), 0f);

		// no account yet: any item opens login
		toolbarItem(icon, "客服");
		screen("LoginModel");
		// Opening the panel brings the icon fully back, to x = 0.
		assertEquals(0, params.x);

		// With a guest logged in, each item goes to its own screen.
		guest();
		toolbarItem(icon, "账号保护");
		screen("GuestUpgradeTipsModel");
		toolbarItem(icon, "注销");
		screen("LogoutModel");
		toolbarItem(icon, "论坛");
		// The forum item starts an activity outside the SDK's packages; only the class name's
		// prefix is checked.
		assertTrue(next().getComponent().getClassName().startsWith("com.bellezo."));
		toolbarItem(icon, "客服");
		SdkActivity support = screen("WebModel");
		// The support page URL carries the session sequence.
		String url = shadowOf(views(root(support), WebView.class).get(0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://sdk.gameplatform.example/v4/support?sequence="));
		// Fetched over HTTP because the WebView loads nothing; the server must answer 200.
		assertTrue(fetch(url).startsWith("200 "));

		toolbar.hide();
		// hide removes the icon's window.
		assertFalse(WindowManagerGlobal.getInstance().getWindowViews().contains(icon));
	}

	@Test
	public void accountProtectionFromToolbarOpensBind() {
		String name = name();
		AccountService.addAccount(name, "pass123", null);
		login(name, "pass123");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		SdkManager.getInstance().createToolbar().show(game);
		toolbarItem((ImageView) lastWindow(), "账号保护");
		// the same bind screen as the game's bind, in its "protect" wording; no game callback
		SdkActivity bind = screen("BindModel");
		assertTrue(shows(bind, "您的账号安全级别很低，建议您绑定手机"));
		click(root(bind), "下次再说");
		assertTrue(bind.isFinishing());
		// Tears the toolbar down at the end of the test.
		SdkManager.getInstance().createToolbar().destroy();
	}

	@Test
	public void guestUpgradeToAccountWithAgreementPage() throws Exception {
		guest();
		// With a guest logged in, guestUpgrade opens the tips screen.
		UiManager.getInstance().guestUpgrade(app);
		click(root(screen("GuestUpgradeTipsModel")), "立即升级");
		SdkActivity form = screen("UpgradeAccountModel");
		assertDrawnWhole(form);

		// the agreement page, its load error and refresh
		click(root(form), "游族用户服务协议");
		SdkActivity agreement = screen("WebModel");
		WebView web = views(root(agreement), WebView.class).get(0);
		String url = shadowOf(web).getLastLoadedUrl();
		// The agreement URL is the register-protocol entry of SdkConfig.
		assertEquals(SdkConfig.getInstance().getRegisterProtocalConfig().getValue(), url);
		assertTrue(fetch(url).contains("用户协议"));
		// Simulates a host lookup failure, after which the screen hides the WebView.
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
		assertFalse(web.isShown());
		click(root(agreement), "刷新页面");
		// Refresh reloads exactly once and shows the WebView again.
		assertEquals(1, shadowOf(web).getReloadInvocations());
		assertTrue(web.isShown());

		String name = name();
		type(form, name, "pass123");
		click(root(form), "完成升级");
		SdkActivity success = screen("GuestUpgradeSuccessModel");
		// The success screen names the new account.
		assertTrue(shows(success, name));
		assertFalse(SdkConfig.getInstance().getAccount().isGuest());
		// The change request is not among the cleartext paths.
		assertFalse(LocalServer.cleartextPaths().contains("/v4/changeAccount"));
		// Logging in with the new name and password confirms that the upgrade created that
		// account.
		login(name, "pass123");
	}

	@Test
	public void guestUpgradeToPhoneAccount() {
		// Landscape configuration, so assertDrawnWhole checks the landscape layouts.
		RuntimeEnvironment.setQualifiers("+land");
		String phone = phone();
		guest();
		UiManager.getInstance().guestUpgrade(app);
		click(root(screen("GuestUpgradeTipsModel")), "立即升级");
		SdkActivity form = screen("UpgradeAccountModel");
		assertDrawnWhole(form);
		click(root(form), "您也可以选择升级为手机账号");
		SdkActivity mobile = screen("UpgradePhoneModel");
		assertDrawnWhole(mobile);
		type(mobile, phone);
		click(root(mobile), "下一步");
		enterCode(screen("GuestUpgradeSendCodeModel"), phone);
		SdkActivity password = screen("GuestUpgradeSetPwdModel");
		type(password, "pass456");
		click(root(password), "完成升级");
		screen("GuestUpgradeSuccessModel");
		// The phone number is now the account name, with the password set at the last step.
		login(phone, "pass456");
	}

	/** On the code screen of a reset: the code, then the new password; ends with the toast. */
	void resetPassword(String phone, String password) {
		enterCode(screen("ForgotPwdSendCodeModel"), phone);
		SdkActivity set = screen("SetNewPasswordModel");
		type(set, password);
		// toastAfter returns the toast raised by the click.
		assertEquals("密码修改成功", toastAfter(() -> click(root(set), "确认并进入游戏")));
		assertTrue(set.isFinishing());
	}

	SdkActivity forgot(String account) {
		// Opens the forgot-password screen directly, not from the login screen.
		ForgotpasswordManager.getInstance().forgotPassword(app);
		SdkActivity forgot = screen("ForgotpasswordModel");
		type(forgot, account);
		click(root(forgot), "下一步");
		return forgot;
	}

	@Test
	public void forgotPasswordInItsThreeBranches() {
		String phone = phone();
		String name = name();
		String bound = phone();
		String plain = name();
		// Three accounts: a phone account bound to itself, a named one bound to a different phone,
		// and an unbound one.
		AccountService.addAccount(phone, "old123", phone);
		AccountService.addAccount(name, "old123", bound);
		AccountService.addAccount(plain, "old123", null);

		// from the login screen's link; a phone account: the code goes to the account itself, and
		// the new password logs the game in
		List<String> results = new ArrayList<String>();
		// This callback stays registered: it reports the login after the first reset and again
		// after the second.
		SdkManager.getInstance().login(app, new LoginCallback() {
			@Override
			public void onSuccess(AuthInfo info) {
				results.add(SdkConfig.getInstance().getAccount().getUsername());
			}

			@Override
			public void onFailed(int code, String msg) {
				results.add(code + " " + msg);
			}
		});
		click(root(screen("LoginModel")), "找回密码/账号");
		SdkActivity forgot = screen("ForgotpasswordModel");
		type(forgot, phone);
		click(root(forgot), "下一步");
		resetPassword(phone, "new123");
		Wait.until(() -> !results.isEmpty());
		assertEquals(phone, results.remove(0));

		// bound to a phone: its masked number is shown, the full one must be typed
		forgot(name);
		SdkActivity input = screen("InputPhoneModel");
		// For example, "13912345678" is shown as "139******78": the first three digits, six stars,
		// then the digits from index 9.
		assertTrue(shows(input, bound.substring(0, 3) + "******" + bound.substring(9)));
		type(input, bound);
		click(root(input), "下一步");
		resetPassword(bound, "new456");
		Wait.until(() -> !results.isEmpty());
		assertEquals(name, results.remove(0));

		// not bound: the notice
		forgot(plain);
		SdkActivity notice = screen("ForgotPwdNoBindModel");
		// An unbound account gets this notice instead of a code screen.
		assertTrue(shows(notice, "您的账号未绑定手机,无法使用手机号找回"));
		click(root(notice), "知道了");
		assertTrue(notice.isFinishing());
	}

	@Test
	public void recoverAccountCallsOrTexts() {
		ForgotpasswordManager.getInstance().forgotPassword(app);
		// The recover-account link on the forgot-password screen.
		click(root(screen("ForgotpasswordModel")), "找回账号>");
		SdkActivity recover = screen("ForgotPassportModel");
		assertTrue(shows(recover, "找回账号"));
		// Opening the recovery screen did not request the config path in cleartext.
		assertFalse(LocalServer.cleartextPaths().contains("/platform/sdkV2/getConfig"));
		WebView web = views(root(recover), WebView.class).get(0);
		// The content is loaded as HTML data, with the support number as a custom-scheme link.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("yzsdk://phone_number/4000000000"));
		click(root(recover), "联系客服");
		// next() returns the next started intent; the button dials the number.
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// the number linked in the text dials too
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzsdk://phone_number/4000000000"));
		assertEquals("tel:4000000000", next().getDataString());

		// content whose button sends an SMS
		ForgotpassportContent sms = JsonUtils.parseObject("{\"title\":\"找回账号\",\"btnContent\":\"发送短信\","
				+ "\"type\":\"2\",\"content\":\"<p>发短信找回</p>\",\"contentExtra\":{\"smsContent\":\"ZHZH\","
				+ "\"smsNumber\":\"10690000\"}}", ForgotpassportContent.class);
		// Shows the recovery screen for the given content rather than for server content.
		ForgotpasswordManager.getInstance().doForgotpassport(app, sms);
		click(root(screen("ForgotPassportModel")), "发送短信");
		Intent text = next();
		// With this content the button sends an SMS to smsNumber, with smsContent as the body.
		assertEquals(Intent.ACTION_SENDTO, text.getAction());
		assertEquals("smsto:10690000", text.getDataString());
		assertEquals("ZHZH", text.getStringExtra("sms_body"));
	}

	@Test
	public void payOpensChargePageThenAlipayUnpaidAndPaid() throws Exception {
		String name = name();
		AccountService.addAccount(name, "pass123", null);
		login(name, "pass123");
		// The order id is unique to this account, so the page can be checked for it.
		SdkManager.getInstance().pay(app, "6", "60钻石", "order" + name, "x");
		SdkActivity page = screen("WebModel");
		WebView web = views(root(page), WebView.class).get(0);
		String url = shadowOf(web).getLastLoadedUrl();
		// The charge URL must carry a ticket.
		assertTrue(url, url.startsWith("https://sdk.gameplatform.example/v4/charge?") && url.contains("ticket="));
		String html = fetch(url); // the server checks the ticket
		assertTrue(html, html.startsWith("200 ") && html.contains("order" + name));

		// Captures the first alipay-scheme link in the page's HTML.
		Matcher alipay = Pattern.compile("href=\"(yzsdk://alipay[^\"]+)\"").matcher(html);
		assertTrue(html, alipay.find());
		ShadowToast.reset();
		// The href is HTML-escaped, so "&amp;" becomes "&" before the link goes to the client,
		// which claims the URL by returning true.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, alipay.group(1).replace("&amp;", "&")));
		// By default PayTask answers unpaid, which shows the user-cancel toast and leaves the page
		// on the charge URL.
		assertEquals("用户取消", toast());
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// paid: the page goes on to the order's success URL
		Uri link = Uri.parse(alipay.group(1).replace("&amp;", "&"));
		// The success URL travels as a query parameter of the link.
		String success = link.getQueryParameter("success_url");
		assertTrue(link.toString(), success != null && !success.isEmpty());
		// Reset in finally, so later tests get unpaid answers even when an assertion here fails.
		PayTask.answerPaid(true);
		try {
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.toString()));
			// The success page loads asynchronously, so the test waits for it.
			Wait.until(() -> success.equals(shadowOf(web).getLastLoadedUrl()));
		} finally {
			PayTask.answerPaid(false);
		}

		// back asks first
		page.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// Tapping the confirm button in the dialog's decor view finishes the page.
		click(exit.getWindow().getDecorView(), "确定");
		assertTrue(page.isFinishing());
	}

	@Test
	public void rulesMaskedPhoneUpgradeNameAndPasswordEmptyField() {
		// the masked phone must be 3 digits, 6 stars, 2 digits (the server's form)
		SdkActivity input = open(Constants.FORGOT_PASSWORD_INPUT_PHONE, "MOBILE", "138******78", "ACCOUNT", "someone1");
		type(input, "13812345679");
		assertEquals("请输入正确的手机号码", toastAfter(() -> click(root(input), "下一步")));
		type(input, "13812345678");
		click(root(input), "下一步");
		// A matching number goes on to the next screen as the "mobile" extra.
		assertEquals("13812345678", next().getStringExtra("mobile"));
		// Four stars and four trailing digits do not fit the 3-6-2 form, so even a matching number
		// is refused.
		SdkActivity fourStars = open(Constants.FORGOT_PASSWORD_INPUT_PHONE, "MOBILE", "138****5678", "ACCOUNT", "someone1");
		type(fourStars, "13812345678");
		assertEquals("请输入正确的手机号码", toastAfter(() -> click(root(fourStars), "下一步")));

		// upgrade: name 5-20 letters and digits, password 6+ without space or quotes, agreement ticked
		SdkActivity form = open(Constants.GUESTE_UPDATA_MODEL);
		// Each row holds a name, a password and the expected toast. For example, "ab12" has 4
		// characters and is refused for length, and "abcdef", letters only, is refused as not
		// valid.
		String[][] cases = {{"", "pass123", "账号不能为空"}, {"ab12", "pass123", "账号长度不能小于5位"},
			{"abcdef", "pass123", "账号不合法"}, {"abc123", "", "密码不能为空"}, {"abc123", "12345", "密码长度不能小于6位"},
			{"abc123", "pass 12", "密码不能包含空格键、双引号、单引号"}};
		for (String[] c : cases) {
			type(form, c[0], c[1]);
			// The message names the case, so a failing row is identified.
			assertEquals(c[0] + "/" + c[1], c[2], toastAfter(() -> click(root(form), "完成升级")));
		}
		// The second CheckBox on the form is the agreement box.
		views(root(form), CheckBox.class).get(1).setChecked(false);
		assertEquals("您还未同意游族用户服务协议", toastAfter(() -> click(root(form), "完成升级")));

		// an empty field's message
		SdkActivity bind = open(Constants.BIND_MODEL);
		// Tapping the bind button with the phone field empty.
		assertEquals("请输入手机号码", toastAfter(() -> click(root(bind), "立即绑定")));
		SdkActivity forgot = open(Constants.FORGOT_PASSWORD_MODEL);
		// Tapping next with the account field empty.
		assertEquals("请输入用户名", toastAfter(() -> click(root(forgot), "下一步")));
	}
}
