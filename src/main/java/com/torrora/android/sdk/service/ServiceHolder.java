package com.torrora.android.sdk.service;

/**
 * Holds the session of the signed-in user. Sign-in is not part of the SDK: whoever signs the user
 * in sets the session, and null means nobody is signed in.
 */
public class ServiceHolder {
    private static final ServiceHolder INSTANCE = new ServiceHolder();
    public volatile Session session;

    public static ServiceHolder getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
