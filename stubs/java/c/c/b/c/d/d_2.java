/*
 * Stand-in for Google Play services' availability check (shrunk name c.c.b.c.d.d_2), which cannot
 * be had here: c(context) answers 0 where the package com.google.android.gms is installed, else 1.
 */
package c.c.b.c.d;

import android.content.Context;
import android.content.pm.PackageManager;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    public int c(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
