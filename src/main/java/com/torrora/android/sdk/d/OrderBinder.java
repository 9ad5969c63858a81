package com.torrora.android.sdk.d;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

/**
 * Ties the purchase about to be made to the wallet's order: the order number is kept as quickNum
 * in the "quickOrder" record, where the history check finds it again.
 */
public class OrderBinder {

    public static void bind(BillingClient billingClient, String orderNum) {
        GooglePlayBilling.getActivity().getSharedPreferences("quickOrder", Context.MODE_PRIVATE)
                .edit().putString("quickNum", orderNum).commit();
    }
}
