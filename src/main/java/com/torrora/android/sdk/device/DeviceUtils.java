/*
 * Gathers device and app facts for the start-up request from Android system services, Google Play
 * services and the default Locale. The methods are static and share no state. getAdId, getImsi and
 * getNetType catch any exception and return "". getDeviceId maps null to "", and getBooleanFlag
 * falls back to false. getCountryCode, getOsLanguage and getScreenSize read their values with no
 * catch.
 */
package com.torrora.android.sdk.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.Locale;

/**
 * 设备信息 sent with the start-up request. Each value that the device withholds is "".
 */
public class DeviceUtils {
    private static final String TAG = "QGDeviceUtils";

    /**
     * A boolean of the application's meta-data; false when it is absent.
     */
    public static boolean getBooleanFlag(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; a key that is present but
            // not a boolean also yields the false default.
            return info.metaData != null && info.metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The advertising id, "" where Google Play services has none to give.
     */
    public static String getAdId(Context context) {
        try {
            // This call blocks and throws when Google Play services is unavailable or when it is
            // made on the main thread; either case ends in "".
            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            QGLog.d(TAG, "no advertising id: " + e.getMessage());
            return "";
        }
    }

    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Uses the SIM country first, falling back to the locale's country when there is no
        // telephony service or no SIM country.
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Upper-cased with Locale.US, so "us" becomes "US" whatever the device locale's case rules
        // are.
        return country.toUpperCase(Locale.US);
    }

    public static String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * {width, height, dpi}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel sizes come from the current display metrics, so width and height follow the
        // current orientation.
        return new int[]{dm.widthPixels, dm.heightPixels, dm.densityDpi};
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this call throws; that exception, like a null
            // result, becomes "".
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can be null, for example under a test environment; that null becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
