/*
 * Wraps the signed-in user's data; ServiceHolder keeps one of these, and null there means signed
 * out.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.bean.QGUserData;

/**
 * The session of the signed-in user.
 */
public class Session {
    public QGUserData userData;

    public Session(QGUserData userData) {
        this.userData = userData;
    }

    public QGUserData getUserData() {
        return userData;
    }
}
