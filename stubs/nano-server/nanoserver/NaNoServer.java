/* Stand-in for the project's NaNo server (a game's server, not rebuilt here): /auth, /trade, /callsucc on 127.0.0.1. */
package nanoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Answers {"state":1,"data":{...}} or {"state":0,"msg":...}, as NaNoProxy reads them. */
public class NaNoServer {
    /** The port of NaNo_ServerURL in src/main/assets/nano_developer_config.properties. */
    public static final int PORT = 18686;
    /** Each /callsucc report as "action:state", in order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** Each trade as "tradeNo:sign", in order. */
    public static final List<String> trades = new CopyOnWriteArrayList<>();
    private static final AtomicInteger nextTrade = new AtomicInteger(1000);
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/auth", ex -> {
            String token = form(ex).getOrDefault("token", "");
            answer(ex, token.isEmpty() ? null
                    : "{\"userId\":\"u" + Integer.toHexString(token.hashCode()) + "\",\"userName\":\"player\",\"token\":\"" + token + "\"}");
        });
        server.createContext("/trade", ex -> {
            Map<String, String> f = form(ex);
            int price = Integer.parseInt(f.getOrDefault("price", "0"));
            String tradeNo = "T" + nextTrade.incrementAndGet();
            String amount = String.format(Locale.ROOT, "%.2f", price / 100.0);
            String sign = md5(amount + f.getOrDefault("userId", "") + tradeNo);
            trades.add(tradeNo + ":" + sign);
            answer(ex, "{\"tradeNo\":\"" + tradeNo + "\",\"orderMoney\":" + price
                    + ",\"payParam\":\"{\\\"payParams_sign\\\":\\\"" + sign + "\\\"}\"}");
        });
        server.createContext("/callsucc", ex -> {
            Map<String, String> f = form(ex);
            calls.add(f.get("action") + ":" + f.get("state"));
            answer(ex, "{}");
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void answer(HttpExchange ex, String data) throws IOException {
        String json = data == null ? "{\"state\":0,\"msg\":\"refused\"}" : "{\"state\":1,\"data\":" + data + "}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
