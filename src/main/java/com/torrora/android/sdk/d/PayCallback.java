/*
 * Implemented by GooglePlayPayActivity, which sends every failure event here into its single
 * onFailed path, except onHistoryConsumeFailed, which it only logs.
 */
package com.torrora.android.sdk.d;

import com.android.billingclient.api.Purchase;

/**
 * What GooglePlayBilling reports to the screen of a payment.
 */
public interface PayCallback {
    void onSetupReady();

    void onSetupFailed(String message);

    void onSkuReady();

    void onQueryFailed(String message);

    void onRestore(Purchase purchase);

    void onPurchase(Purchase purchase, String orderNum);

    void onCancel();

    void onFailed(String message);

    void onConsumed(Purchase purchase);

    void onConsumeFailed(String message);

    void onHistoryConsumeFailed(String message);
}
