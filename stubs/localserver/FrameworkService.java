/*
 * Part of the local stand-in server (see LocalServer): the channel framework's server, which the
 * framework's MelleRelComImpl and MelleRelStatLog call. Form POSTs under /framework/ answer
 * {"status": int, "desc": str, "data": ...} with status 1 = success, 0 = refused:
 * token (issues a login token for a platform's login param), verify (checks such a token and gives
 * the game-side user id; a login param that carries the account server's own token, as ElvaNo's
 * does, also needs that token to be a live session of the account it names), order (stores an order, answers its id), stat. Stat events are also taken
 * at /Home/MuBao/insertinfo, the demo plugin's stat URL.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FrameworkService {
    /** token -> {game_id, sdk_id, account, ex, platform_param} */
    private static final Map<String, Map<String, String>> TOKENS = new HashMap<>();
    /** game_id|sdk_id|account -> game-side user id */
    private static final Map<String, String> USERS = new HashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new HashMap<>();
    private static final List<Map<String, String>> STATS = new ArrayList<>();
    private static long sSequence = 100000;

    private FrameworkService() {
    }

    public static void register() {
        LocalServer.route("/framework/token", ex -> token(ex, LocalServer.params(ex)));
        LocalServer.route("/framework/verify", ex -> verify(ex, LocalServer.params(ex)));
        LocalServer.route("/framework/order", ex -> order(ex, LocalServer.params(ex)));
        LocalServer.route("/framework/stat", FrameworkService::stat);
        LocalServer.route("/Home/MuBao/insertinfo", FrameworkService::stat);
    }

    /** Every stat event received so far (its form fields plus "path"), oldest first. */
    public static synchronized List<Map<String, String>> stats() {
        return new ArrayList<>(STATS);
    }

    /** The stored order's fields, or null. */
    public static synchronized Map<String, String> order(String orderId) {
        return ORDERS.get(orderId);
    }

    private static synchronized void token(HttpExchange ex, Map<String, String> p) throws IOException {
        String account;
        try {
            JsonObject param = JsonParser.parseString(p.getOrDefault("platform_param", "")).getAsJsonObject();
            account = param.get("account").getAsString();
        } catch (RuntimeException e) {
            answer(ex, 0, "platform_param must be a JSON object with an account", null);
            return;
        }
        if (account.isEmpty()) {
            answer(ex, 0, "no account in platform_param", null);
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> t = new LinkedHashMap<>();
        t.put("game_id", p.getOrDefault("game_id", ""));
        t.put("sdk_id", p.getOrDefault("sdk_id", ""));
        t.put("account", account);
        t.put("ex", p.getOrDefault("ex", "0"));
        t.put("platform_param", p.get("platform_param"));
        TOKENS.put(token, t);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("token", token);
        answer(ex, 1, "ok", data);
    }

    private static synchronized void verify(HttpExchange ex, Map<String, String> p) throws IOException {
        Map<String, String> t = TOKENS.get(p.getOrDefault("token", ""));
        if (t == null || !t.get("game_id").equals(p.getOrDefault("game_id", ""))) {
            answer(ex, 0, "token not valid", null);
            return;
        }
        String uid = p.getOrDefault("uid", "");
        if (!uid.isEmpty() && !uid.equals(t.get("account"))) {
            answer(ex, 0, "uid does not own the token", null);
            return;
        }
        JsonElement sdkToken = JsonParser.parseString(t.get("platform_param")).getAsJsonObject().get("token");
        if (sdkToken != null && !t.get("account").equals(AccountService.tokenUuid(sdkToken.getAsString()))) {
            answer(ex, 0, "account session not valid", null);
            return;
        }
        String key = t.get("game_id") + "|" + t.get("sdk_id") + "|" + t.get("account");
        String userId = USERS.get(key);
        if (userId == null) {
            userId = String.valueOf(++sSequence);
            USERS.put(key, userId);
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("user_id", userId);
        data.put("account", t.get("account"));
        data.put("game_id", t.get("game_id"));
        data.put("sdk_id", t.get("sdk_id"));
        answer(ex, 1, "ok", data);
    }

    private static synchronized void order(HttpExchange ex, Map<String, String> p) throws IOException {
        int amount;
        try {
            amount = Integer.parseInt(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            answer(ex, 0, "amount must be positive", null);
            return;
        }
        String orderId = p.getOrDefault("game_id", "") + System.currentTimeMillis() + (++sSequence);
        Map<String, String> stored = new LinkedHashMap<>(p);
        stored.put("order_id", orderId);
        ORDERS.put(orderId, stored);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("order_id", orderId);
        answer(ex, 1, "下单成功", data);
    }

    private static void stat(HttpExchange ex) throws IOException {
        Map<String, String> event = new LinkedHashMap<>(LocalServer.params(ex));
        event.put("path", ex.getRequestURI().getPath());
        synchronized (FrameworkService.class) {
            STATS.add(event);
        }
        answer(ex, 1, "ok", null);
    }

    private static void answer(HttpExchange ex, int status, String desc, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("desc", desc);
        body.put("data", data);
        LocalServer.json(ex, body);
    }
}
