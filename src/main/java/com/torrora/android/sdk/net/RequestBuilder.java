package com.torrora.android.sdk.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 组装请求参数: every value as text, plus the app's package name, by which the server picks the
 * product. A null value is left out.
 */
public class RequestBuilder {

    public static Map<String, String> build(Context context, HashMap<String, Object> params) {
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        map.put("packageName", context.getPackageName());
        return map;
    }
}
