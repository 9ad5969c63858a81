/*
 * Sends every SDK request through one blocking helper, post, so callers must run it off the main
 * thread. post builds a form body from the map and opens a connection to hosts[0] plus the path,
 * then writes the body. It reads the reply from the input stream, or from the error stream for
 * status 400 and above, and parses the reply as one JSON object. Each named method only fixes a
 * path; getBackupUrl sends an empty body.
 */
package com.torrora.android.sdk.net;

import com.torrora.android.sdk.k.ServerConfig;
import com.torrora.android.sdk.utils.log.QGLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK server's requests. Each posts its map form-encoded to ServerConfig.hosts[0] plus the
 * request's path and returns the server's JSON reply. A request that gets no answer, or no JSON,
 * returns an empty JSONObject, so each caller takes its own failure path.
 */
public class OrderApi {
    private static final String TAG = "QGOrderApi";

    public static JSONObject getProductInfo(Map<String, String> params) {
        return post("/v1/product/init", params);
    }

    public static JSONObject getBlist(Map<String, String> params) {
        return post("/v1/product/blist", params);
    }

    public static JSONObject createOrder(Map<String, String> params) {
        return post("/v1/order/create", params);
    }

    public static JSONObject requestOrder(Map<String, String> params) {
        return post("/v1/order/request", params);
    }

    public static JSONObject verifyGooglePurchase(Map<String, String> params) {
        return post("/v1/order/verifyGooglePurchase", params);
    }

    public static JSONObject submitRole(Map<String, String> params) {
        return post("/v1/role/submit", params);
    }

    public static JSONObject getNotice(Map<String, String> params) {
        return post("/v1/notice", params);
    }

    public static JSONObject getBackupUrl() {
        return post("/v1/backup", Collections.<String, String>emptyMap());
    }

    public static JSONObject post(String path, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Puts '&' before every pair except the first, so {a=1, b=x y} gives a=1&b=x+y, in
                // the map's iteration order. A null value throws inside URLEncoder and ends in the
                // catch.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // hosts[0] is read on each request, so a change takes effect on the next call.
            conn = (HttpURLConnection) new URL(ServerConfig.hosts[0] + path).openConnection();
            // Allows 10 s to connect and 15 s for each read; a timeout throws and ends in the
            // catch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream completes the body before getResponseCode sends the request and
            // waits for the answer.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An error status still has its JSON body parsed, so the caller sees the server's
            // error reply. A null error stream leaves the reply empty, and parsing "" then throws.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            // A reply that is a JSON array or plain text also throws here.
            return new JSONObject(reply.toString("UTF-8"));
        } catch (Exception e) {
            QGLog.e(TAG, path + " got no answer: " + e);
            return new JSONObject();
        } finally {
            if (conn != null) {
                // Runs on both success and failure, freeing the connection.
                conn.disconnect();
            }
        }
    }
}
