/*
 * Thin wrappers over android.util.Log under the caller's tag; String.valueOf makes a null message
 * log as the text "null".
 */
package com.torrora.android.sdk.utils.log;

import android.util.Log;

/**
 * SDK 日志输出
 */
public class QGLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LogException(Exception e) {
        Log.e("QGLog", "exception", e);
    }
}
