/*
 * Runs the whole game flow once as a demonstration, not a check. It starts GameActivity, presses
 * each button in a fixed order, and after each press lets settle() drive the main looper and
 * answer what appears. settle() hands started activities to open(), which builds SDK screens by
 * model name and answers them, and sends plain AlertDialogs to answer(). The pay field keeps
 * LocalPayActivity alive from its intent until the web page that later closes it.
 */
package com.obsatix.snxyj.jingying;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvano.sdk.platform.SdkActivity;
import com.mellerel.foryouzu.LocalPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.Screens;
import testsupport.Wait;

/**
 * The start (README): runs the game stand-in under Robolectric with the local server, presses its
 * buttons one after another and answers each dialog as a user would (first choice; a login view
 * gets player1/secret) and each account SDK screen (login: registers a new account; pay page:
 * closed unpaid; logout: confirmed). GameActivity prints each result it receives.
 * -Dlogin_sdk=<jar_name> picks the plugin instead of the config's. Not a test: surefire runs it
 * only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	private GameActivity game;
	private ActivityController<LocalPayActivity> pay;

	@Test
	public void run() throws Exception {
		Wait.server();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// Without the property the config's plugin is used.
		if (System.getProperty("login_sdk") != null) {
			intent.putExtra("login_sdk", System.getProperty("login_sdk"));
		}
		game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		settle();
		// Login comes first so the later buttons run with a session, and exit comes last because
		// it can finish the game.
		for (String button : new String[] { "登录", "登录模式2", "创建角色", "升级", "支付", "isBind", "升级游客", "注销", "退出" }) {
			System.out.println("[user] " + button);
			game.getWindow().getDecorView().findViewWithTag(button).performClick();
			settle();
		}
	}

	/** Runs the main looper, answering dialogs and screens, until nothing has happened for half a second. */
	private void settle() throws Exception {
		int seen = game.results.size();
		// quiet resets to 0 on any new activity, dialog or result. The loop ends after 500 ms with
		// none, or at 15 s in all. For example, a result seen at 200 ms and nothing after ends the
		// loop at 700 ms.
		for (long quiet = 0, total = 0; quiet < 500 && total < 15000; quiet += 50, total += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			// getNextStartedActivity consumes the intent, so each screen is opened only once.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null) {
				open(started);
				quiet = 0;
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Only a showing plain AlertDialog is answered; subclasses are skipped.
			if (dialog != null && dialog.isShowing() && dialog.getClass() == AlertDialog.class) {
				answer(dialog);
				quiet = 0;
			}
			if (game.results.size() != seen) {
				seen = game.results.size();
				quiet = 0;
			}
			// A real sleep gives background threads time to deliver results.
			Thread.sleep(50);
		}
	}

	/** Shows a screen the game or the SDK started and answers it as a user would. */
	private void open(Intent intent) {
		if (intent.getComponent().getClassName().equals(LocalPayActivity.class.getName())) {
			// Kept in the field until the pay page closes, where it is paused and resumed around
			// the close.
			pay = Robolectric.buildActivity(LocalPayActivity.class, intent).setup();
			return;
		}
		String model = Screens.model(intent);
		// Activities other than SdkActivity are only reported.
		if (!intent.getComponent().getClassName().equals(SdkActivity.class.getName())) {
			System.out.println("[user] sees " + intent.getComponent().getClassName());
			return;
		}
		SdkActivity screen = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		System.out.println("[user] " + model);
		if (model.equals("LoginModel")) {
			// Registers a new account instead of logging in; the register screen it leads to is
			// handled below.
			Screens.click(Screens.root(screen), "快速注册");
		} else if (model.equals("RegisterModel")) {
			String name = "player" + System.currentTimeMillis() % 100000;
			System.out.println("[user] 注册: " + name + " / secret1");
			ElvaNoPluginTest.answer(screen, "完成注册", name, "secret1");
		} else if (model.equals("VerifyModel")) {
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // it logs in by itself after a moment
		} else if (model.equals("LogoutModel")) {
			ElvaNoPluginTest.answer(screen, "确定");
		} else if (model.equals("WebModel") && pay != null) {
			pay.pause();
			System.out.println("[user] 关闭支付页面");
			ElvaNoPluginTest.closePayPage(screen);
			pay.resume();
			pay = null;
		}
	}

	private void answer(AlertDialog dialog) {
		View view = shadowOf(dialog).getView();
		// An EditText as the first child marks the login form; any other dialog gets its first
		// item.
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof EditText) {
			((EditText) ((ViewGroup) view).getChildAt(0)).setText("player1");
			((EditText) ((ViewGroup) view).getChildAt(1)).setText("secret");
			System.out.println("[user] " + shadowOf(dialog).getTitle() + ": player1 / secret");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			System.out.println("[user] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getItems()[0]);
			shadowOf(dialog).clickOnItem(0);
		}
	}
}
