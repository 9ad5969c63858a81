package com.torrora.android.sdk.bean;

/**
 * 用户信息 of the signed-in user.
 */
public class QGUserData {
    public String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
