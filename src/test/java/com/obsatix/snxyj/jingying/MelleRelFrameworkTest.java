/*
 * Checks framework rules that need no working plugin. A plugin class that can't be loaded makes
 * init fail with the ClassNotFoundException text. The local server refuses a token used by another
 * uid, an unknown token and a zero-amount order, and accepts the token's owner. Replies are
 * collected in a list and waited for, since they arrive asynchronously.
 */
package com.obsatix.snxyj.jingying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellerel.framework.platform.MelleRelComImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Wait;

/** The framework's own rules: plugin loading and the framework server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class MelleRelFrameworkTest {

	private GameActivity start(String plugin) {
		Wait.server();
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("login_sdk", plugin);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	@Test
	public void pluginThatCannotLoadFailsInit() {
		GameActivity game = start("com.example.NoSuchPlugin");
		Wait.until(() -> game.results.size() == 1);
		assertTrue(game.results.get(0), game.results.get(0).startsWith("init|-10300|platform init failed: java.lang.ClassNotFoundException"));
	}

	@Test
	public void serverRefusesForeignTokensAndBadOrders() {
		// The direct calls below work even though this plugin fails to load.
		start("com.example.NoSuchPlugin");
		List<String> got = new ArrayList<String>();
		String token = MelleRelComImpl.generateTokenEx("{\"account\":\"u1\"}");
		MelleRelComImpl.loginVerify("u2", token, (status, result) -> got.add(status + "|" + result));
		MelleRelComImpl.loginVerify("", "0123", (status, result) -> got.add(status + "|" + result));
		MelleRelComImpl.getOrderId(0, "u1", "0010000", "1", 1, "d", "p", "n", "r", "1", "", (status, msg, orderId) -> got.add(status + "|" + msg + "|" + orderId));
		// Replies may arrive in any order, so they are checked with containsAll.
		Wait.until(() -> got.size() == 3);
		assertTrue(got.containsAll(List.of("0|uid does not own the token", "0|token not valid", "0|amount must be positive|")));
		// Text that isn't JSON gives an empty token.
		assertEquals("", MelleRelComImpl.generateToken("no json"));

		MelleRelComImpl.loginVerify("u1", token, (status, result) -> got.add(status + "|" + result));
		Wait.until(() -> got.size() == 4);
		// The owning uid verifies and gets a user record with a numeric user_id and the account.
		assertTrue(got.get(3), got.get(3).matches("1\\|\\{\"user_id\":\"\\d+\",\"account\":\"u1\".*"));
	}
}
