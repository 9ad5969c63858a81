package com.torrora.android.sdk.k;

/**
 * The SDK server's base address. hosts[0] is where every request goes; the app, a run or a test
 * sets it before init.
 */
public class ServerConfig {
    public static String[] hosts = {"http://127.0.0.1:8080"};
}
