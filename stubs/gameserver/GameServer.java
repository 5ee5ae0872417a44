// Stand-in for the game's server, on localhost: the login, the order (fastProcess) and the Google Play purchase
// notification, each answered from what it is sent. Other paths get 404.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong(System.currentTimeMillis());
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static GameServer start(int port) throws IOException {
        return new GameServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(path);
        String reply;
        try {
            Map<String, String> form = readForm(exchange);
            if (path.endsWith("login")) {
                JSONObject profile = new JSONObject(form.get("data"));
                String uid = profile.getString("id");
                String name = profile.optString("name");
                JSONObject user = new JSONObject().put("ret", 0).put("uid", uid).put("name", name)
                        .put("token", UUID.nameUUIDFromBytes((uid + ":" + name).getBytes(StandardCharsets.UTF_8)).toString());
                reply = xor(ascii(user.toString()), 15);
            } else if (path.startsWith("/service/fastProcess/")) {
                String invoice = String.valueOf(orders.incrementAndGet());
                String host = "http://localhost:" + server.getAddress().getPort();
                JSONObject order = new JSONObject().put("invoice", invoice).put("payCode", "gold_" + form.get("rmb"))
                        .put("url", host + "/pay/" + invoice);
                if ("LianYun".equals(form.get("channelId"))) {
                    order.put("channelType", "LianYun");
                }
                reply = order.toString();
            } else if (path.startsWith("/service/notify/GP/")) {
                String orderId = new JSONObject(form.get("param")).optString("orderId");
                reply = orderId.isEmpty() ? "" : new JSONObject().put("ret", 0).put("orderId", orderId).toString();
            } else {
                reply = null;
            }
        } catch (JSONException | NullPointerException e) {
            reply = null;
        }
        byte[] body = reply == null ? "not found".getBytes(StandardCharsets.UTF_8) : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Escapes non-ASCII characters, so that the XOR below keeps the text valid. */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    /** The login reply's protocol encoding: each byte XORed with the key, as SdkUtils.xorEncode undoes it. */
    private static String xor(String text, int key) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ key);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
