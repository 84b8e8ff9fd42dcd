/*
 * Stand-in for the servers the code calls and that can't be had here (the account server, the forum
 * server and the channel framework's server): one small in-memory server, JDK HttpServer only, on
 * 127.0.0.1:80 and :443. The build's hosts file points every host name the code uses at this machine,
 * and its keystore (the JVM's trust store) holds the certificate that :443 serves. Each service class
 * beside this one registers the paths it answers and does their work for real.
 */
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LocalServer {
    private static final Map<String, HttpHandler> ROUTES = new TreeMap<>();
    private static final Gson GSON = new Gson();
    private static final Set<String> CLEARTEXT = new TreeSet<>();
    private static HttpServer sHttp;
    private static HttpsServer sHttps;

    private LocalServer() {
    }

    /** Starts both ports once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (sHttp != null) {
            return;
        }
        AccountService.register();
        ForumService.register();
        FrameworkService.register();
        HttpHandler dispatcher = LocalServer::dispatch;
        // Listen where the build's hosts file points the code's host names (127.0.0.1 unless the build says otherwise).
        InetAddress address = InetAddress.getByName("sdk.example");
        sHttp = HttpServer.create(new InetSocketAddress(address, 80), 0);
        sHttp.createContext("/", dispatcher);
        sHttp.setExecutor(Executors.newCachedThreadPool());
        sHttp.start();
        sHttps = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        sHttps.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        sHttps.createContext("/", dispatcher);
        sHttps.setExecutor(Executors.newCachedThreadPool());
        sHttps.start();
    }

    /** The paths asked for over plain http so far: what crossed the network unencrypted. */
    public static synchronized Set<String> cleartextPaths() {
        return new TreeSet<>(CLEARTEXT);
    }

    /** Registers the handler of every path that starts with the prefix; the longest prefix wins. */
    public static synchronized void route(String pathPrefix, HttpHandler handler) {
        ROUTES.put(pathPrefix, handler);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        HttpHandler found = null;
        int length = -1;
        synchronized (LocalServer.class) {
            if (!(exchange instanceof HttpsExchange)) {
                CLEARTEXT.add(path);
            }
            for (Map.Entry<String, HttpHandler> e : ROUTES.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > length) {
                    found = e.getValue();
                    length = e.getKey().length();
                }
            }
        }
        try {
            if (found == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                found.handle(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The query parameters and, for a form POST, the body's parameters, in the order they came. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void json(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
