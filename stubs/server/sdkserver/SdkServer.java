/*
 * Stand-in for the SDK's server, which cannot be had here: one small HTTP server on 127.0.0.1 with
 * in-memory state and the product's settings from sdk-server.json. Replies are
 * {"result":true,"data":...} or {"result":false,"error":{"message":"..."}}.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    /** The settings; a test may change them. */
    public final JSONObject settings;
    /** Each path's last request, as the form it posted. */
    public final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();
    /** Placed orders by order number: goodsId and uid. */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /** Submitted roles by uid and role id. */
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private final Set<String> usedTokens = new HashSet<>();
    private final AtomicLong nextOrder = new AtomicLong(1000);
    private final HttpServer http;

    public SdkServer() throws IOException, JSONException {
        try (InputStream in = SdkServer.class.getResourceAsStream("/sdk-server.json")) {
            settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public static SdkServer start() throws IOException, JSONException {
        SdkServer server = new SdkServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            lastRequests.put(path, form);
            reply = answer(path, form, exchange.getRemoteAddress().getAddress().getHostAddress());
        } catch (Exception e) {
            reply = error("bad request: " + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> form, String callerIp) throws JSONException {
        if (path.equals("/v1/backup")) {
            return new JSONObject().put("result", true).put("host", settings.getString("backupHost"));
        }
        JSONObject product = settings.getJSONObject("products").optJSONObject(String.valueOf(form.get("packageName")));
        if (product == null) {
            return error("unknown product");
        }
        switch (path) {
            case "/v1/product/init":
                return ok(new JSONObject(product.getJSONObject("init").toString()).put("requestIp", callerIp));
            case "/v1/product/blist": {
                JSONArray blacklist = settings.getJSONArray("blacklist");
                int listed = 0;
                for (int i = 0; i < blacklist.length(); i++) {
                    listed = blacklist.getString(i).equals(form.get("androidId")) ? 1 : listed;
                }
                return ok(new JSONObject().put("isBlist", listed));
            }
            case "/v1/order/create": {
                JSONObject goods = product.getJSONObject("goods").optJSONObject(String.valueOf(form.get("goodsId")));
                return goods == null ? error("unknown goods " + form.get("goodsId")) : ok(goods);
            }
            case "/v1/order/request": {
                if (isEmpty(form.get("uid"))) {
                    return error("not signed in");
                }
                if (!product.getJSONObject("goods").has(String.valueOf(form.get("goodsId")))) {
                    return error("unknown goods " + form.get("goodsId"));
                }
                String orderNo = "QG" + nextOrder.incrementAndGet();
                Map<String, String> order = new HashMap<>();
                order.put("goodsId", form.get("goodsId"));
                order.put("uid", form.get("uid"));
                orders.put(orderNo, order);
                return ok(new JSONObject().put("orderNo", orderNo));
            }
            case "/v1/order/verifyGooglePurchase":
                return verify(form);
            case "/v1/role/submit": {
                for (String key : new String[]{"uid", "gameRoleId", "gameRoleName", "serverName"}) {
                    if (isEmpty(form.get(key))) {
                        return error(key + " is required");
                    }
                }
                roles.put(form.get("uid") + "/" + form.get("gameRoleId"), form);
                return ok(new JSONObject());
            }
            case "/v1/notice":
                return ok(product.getJSONObject("notice"));
            default:
                return error("no such request " + path);
        }
    }

    /**
     * A purchase is good for an order that exists, when it bought the order's goods and its token
     * was never used before.
     */
    private synchronized JSONObject verify(Map<String, String> form) throws JSONException {
        Map<String, String> order = orders.get(String.valueOf(form.get("orderNum")));
        if (order == null) {
            return error("no such order " + form.get("orderNum"));
        }
        JSONObject purchase = new JSONObject(String.valueOf(form.get("purchaseData")));
        if (!order.get("goodsId").equals(purchase.optString("productId"))) {
            return error("purchase is not for the goods of order " + form.get("orderNum"));
        }
        if (!usedTokens.add(purchase.optString("purchaseToken"))) {
            return error("purchase already delivered");
        }
        return ok(new JSONObject().put("message", "AsyRequestSuccess").put("orderNo", form.get("orderNum")));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("result", true).put("data", data);
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("result", false).put("error", new JSONObject().put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
