/*
 * Stand-in for Firebase's instance id, which cannot be had here. The token task succeeds with a
 * random token, kept for the install, only where com.google.android.gms is installed; elsewhere it
 * fails.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import c.c.b.c.d.d_2;
import c.c.b.c.i.e_2;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public e_2<InstanceIdResult> getInstanceId() {
        Context context = ActivityThread.currentApplication();
        if (d_2.a().c(context) != 0) {
            return new e_2<>(null, new IllegalStateException("Google Play services is missing"));
        }
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return new e_2<>(new InstanceIdResult(token), null);
    }
}
