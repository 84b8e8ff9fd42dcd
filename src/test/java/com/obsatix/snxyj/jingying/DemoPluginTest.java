/*
 * Drives the demo plugin through GameActivity under Robolectric. Each test launches the game with
 * the plugin class in the login_sdk extra and presses the game's buttons by view tag. It answers
 * the plugin's AlertDialogs by item index, by cancelling, or through the login form's positive
 * button. The game appends every callback as a "method|status|..." string to its results list, and
 * the tests wait on that list by position. Because of that, every expected index depends on how
 * many results the earlier steps produced. Orders and stats are then checked against the local
 * FrameworkService.
 */
package com.obsatix.snxyj.jingying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.FrameworkService;
import testsupport.Wait;

/** The demo platform plugin driven from the game stand-in, its dialogs answered as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DemoPluginTest {
	/**
	 * Passed as the login_sdk extra so GameActivity loads this plugin instead of the config's
	 * default.
	 */
	static final String DEMO = "com.mellerel.demo.platform.sdk.PluginImpl";
	/**
	 * Reassigned by every launch(), so a test that launches several times always acts on the
	 * newest activity.
	 */
	private ActivityController<GameActivity> controller;
	private GameActivity game;

	@Before
	public void server() {
		// Blocks until the local server is up, before any activity starts calling it.
		Wait.server();
	}

	/** Starts the game on the demo plugin; the init dialog is then showing. */
	private void launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("login_sdk", DEMO);
		// setup() runs create, start and resume, so the init dialog is on its way when this
		// returns.
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
	}

	/** Launches, answers init with success and the version check with "no update". */
	private void start() {
		launch();
		// Only waits for the init dialog to show; choose(0) then answers it with success.
		dialog();
		choose(0);
		// Item 1 answers the version check with "no update", the second entry of
		// initAndVersionCheck's answers. After result(2), later tests count from result 3.
		choose(1);
		result(2);
	}

	private AlertDialog dialog() {
		// Polls until a dialog is showing. A dismissed earlier dialog fails isShowing, so each
		// step waits for the next dialog instead of answering the old one again.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void choose(int item) {
		// Item indices follow the plugin's answer order. For example, on the version dialog, 0, 1
		// and 2 give update, no update and no update interface.
		shadowOf(dialog()).clickOnItem(item);
	}

	private void click(String button) {
		// Buttons are looked up by the tag GameActivity gives them, the strings used throughout
		// these tests.
		game.getWindow().getDecorView().findViewWithTag(button).performClick();
	}

	/** Waits for the game's n-th result and answers it. */
	private String result(int n) {
		// n is 1-based: result(2) waits for two entries and returns index 1. The >= lets later
		// results arrive without blocking the wait.
		Wait.until(() -> game.results.size() >= n);
		return game.results.get(n - 1);
	}

	private void fillLogin(String name, String password) {
		AlertDialog login = dialog();
		// The login dialog's view holds the name field at child 0 and the password at child 1;
		// another layout would break these casts.
		ViewGroup fields = (ViewGroup) shadowOf(login).getView();
		((EditText) fields.getChildAt(0)).setText(name);
		((EditText) fields.getChildAt(1)).setText(password);
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private String login() {
		click("登录");
		fillLogin("player1", "secret");
		// Asks for one result past the current count, so it works from any point; in a started
		// game that is result 3.
		return result(game.results.size() + 1);
	}

	@Test
	public void initAndVersionCheck() {
		String[] answers = { "1|100|有更新", "1|101|没有更新", "1|102|没有更新接口" };
		// Each round relaunches, so result indices restart at 1 on the new activity.
		for (int i = 0; i < 3; i++) {
			launch();
			choose(0);
			choose(i);
			assertEquals("init|1|初始化成功", result(1));
			assertEquals("checkVersion|" + answers[i], result(2));
		}
		launch();
		choose(0);
		// Cancelling the version dialog instead of choosing gives -10310 with code 0.
		dialog().cancel();
		assertEquals("checkVersion|-10310|0|调用更新接口失败", result(2));

		launch();
		// Item 1 fails init, and a later login is then refused with -10310.
		choose(1);
		assertEquals("init|-10300|初始化失败", result(1));
		click("登录");
		assertEquals("login|-10310|登录检测到初始化未成功", result(2));

		launch();
		// Cancelling the init dialog gives the same failure as choosing item 1.
		dialog().cancel();
		assertEquals("init|-10300|初始化失败", result(1));
	}

	@Test
	public void loginAndLoginMode2() throws Exception {
		start();
		String token = login();
		assertTrue(token, token.matches("login\\|1\\|[0-9a-f]{32}"));

		click("登录模式2");
		fillLogin("player1", "secret");
		// Mode 2 answers the verified user as JSON after the "login|1|" prefix. It is result 4,
		// after start's two results and login's one.
		JSONObject verified = new JSONObject(result(4).substring("login|1|".length()));
		assertEquals("player1", verified.getString("account"));
		assertEquals("1001", verified.getString("game_id"));

		click("登录");
		fillLogin("", "secret");
		assertEquals("login|-10301|用户名或密码为空", result(5));
		click("登录模式2");
		// Cancelling the mode-2 dialog gives the same -10301 as the empty name, with a cancel
		// message.
		dialog().cancel();
		assertEquals("login|-10301|取消登录", result(6));
	}

	@Test
	public void logout() {
		start();
		login();
		click("注销");
		// Item 0 confirms the logout; cancelling gives -10302. Both answers carry code 109.
		choose(0);
		assertEquals("logout|1|109|logout success", result(4));
		click("注销");
		dialog().cancel();
		assertEquals("logout|-10302|109|logout failed", result(5));
	}

	@Test
	public void payWithOrderFromServer() {
		start();
		login();
		click("支付");
		// The pay button first answers an orderId result whose third field is the id the server
		// assigned.
		String orderId = result(4).split("\\|")[2];
		// Reads the order as the local server stored it, so amount, product and sdk id are checked
		// after passing through the plugin.
		Map<String, String> order = FrameworkService.order(orderId);
		assertEquals("600", order.get("amount"));
		assertEquals("gem60", order.get("product_id"));
		assertEquals("0010000", order.get("sdk_id"));
		assertEquals("支付金额600 订单" + orderId, shadowOf(dialog()).getTitle().toString());
		choose(0);
		assertEquals("pay|1|支付成功", result(5));

		click("支付");
		// The second order id is waited for so that the pay dialog answered next belongs to this
		// order.
		result(6);
		choose(1);
		assertEquals("pay|-10304|支付失败", result(7));
	}

	@Test
	public void exitAnswers() {
		start();
		login();
		String[] answers = { "exit|104|该平台有退出页，不退出", "exit|104|取消退出", "exit|105|该平台没有退出页", "exit|103|该平台有退出页，退出" };
		// items[i] pairs with answers[i], and -1 means cancel the dialog. Only the last choice,
		// item 0, exits, so the loop can keep clicking until then.
		int[] items = { 1, -1, 2, 0 };
		for (int i = 0; i < 4; i++) {
			click("退出");
			if (items[i] < 0) {
				dialog().cancel();
			} else {
				choose(items[i]);
			}
			assertEquals(answers[i], result(4 + i));
		}
		assertTrue(game.isFinishing());
	}

	@Test
	public void lifecycleAndStatHooksReachServer() {
		// Stats accumulate on the shared server across tests, so only entries after this count are
		// matched below.
		int before = FrameworkService.stats().size();
		start();
		login();
		click("创建角色");
		click("升级");
		// Walks the lifecycle so the pause, stop and restart hooks send their events.
		controller.pause().stop().restart().start().resume();
		// Each entry is event_id|event_desc. Events before entering the game have empty trailing
		// fields.
		String[] events = { "mubao_init|1001||", "mubao_onStartGame|1001||", "mubao_onResumeGame|1001||",
				"mubao_gameCheckVersionBegin|1001||", "mubao_gameCheckVersionEnd|1001||", "mubao_gameInitEnd|1001||",
				"mubao_enterLoginView|1001||", "mubao_login|1001||", "mubao_enterGame|1001|一区|1",
				"mubao_openMainPage|1001|一区|1", "mubao_creatRole|1001|一区|1", "mubao_levelUp|1001|一区|2",
				"mubao_onPauseGame|1001||", "mubao_onStopGame|1001||", "mubao_onRestartGame|1001||" };
		List<String> received = new ArrayList<String>();
		// Rebuilds the list on every poll because stats arrive asynchronously. containsAll ignores
		// their order and any extra events.
		Wait.until(() -> {
			received.clear();
			for (Map<String, String> e : FrameworkService.stats().subList(before, FrameworkService.stats().size())) {
				if (e.get("path").equals("/Home/MuBao/insertinfo")) {
					received.add(e.get("event_id") + "|" + e.get("event_desc"));
				}
			}
			return received.containsAll(List.of(events));
		});
		assertTrue(FrameworkService.stats().stream().anyMatch(e -> e.get("event_id").equals("PlatformInitCallBack")));
	}

	@Test
	public void otherFunctionAndGuestUpgrade() {
		start();
		click("isBind");
		// The demo answers otherFunction right after start, echoing the function name and an empty
		// param.
		assertEquals("otherFunction|1|isBind|functionParam=", result(3));
		click("升级游客");
		assertEquals("upGradeGuest|1|upGradeGuest 调用成功", result(4));
	}
}
