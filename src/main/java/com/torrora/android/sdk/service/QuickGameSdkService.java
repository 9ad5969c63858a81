/*
 * Serves two ways into the SDK service. Binding with ACTION_PAYMENT_SERVICE yields a
 * PaymentService, and any other bind gets the plain wallet binder. Starting the service with one
 * of four page actions opens the product web URL, with the action as its "page" query parameter,
 * in a viewing activity.
 */
package com.torrora.android.sdk.service;

import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

/**
 * The SDK's service: binds the payment service for Google Play billing, and opens the pages of the
 * floating menu in a browser view.
 */
public class QuickGameSdkService extends QuickGameAidlService {
    public static final String ACTION_PAYMENT_SERVICE = "com.torrora.android.sdk.PAYMENT_SERVICE";

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind with this action creates a fresh PaymentService over this service.
        if (ACTION_PAYMENT_SERVICE.equals(intent.getAction())) {
            return new PaymentService(this);
        }
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; it then matches no page and only returns.
        String action = intent == null ? null : intent.getAction();
        if ("float_first_page".equals(action) || "float_second_page".equals(action)
                || "float_thrid_page".equals(action) || "float_fourth_page".equals(action)) {
            Uri page = Uri.parse(ProductInfo.webUrl).buildUpon().appendQueryParameter("page", action).build();
            // FLAG_ACTIVITY_NEW_TASK is required because a Service has no task of its own to start
            // an activity in.
            startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The system will not recreate the service after killing it, since a page request has
        // nothing left to redo.
        return START_NOT_STICKY;
    }
}
