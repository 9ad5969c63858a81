/*
 * Extends the wallet binder with one more operation: verifying a Google Play purchase against the
 * server on the service's task executor. A passing result goes out through the service's success
 * report under ACTION_VERIFY_ON_NOT_PAYING; any other result goes to dispatchResult under the same
 * action. The call returns at once, and callers learn the outcome only from that later report.
 */
package com.torrora.android.sdk.service;

import com.torrora.android.sdk.net.OrderApi;
import com.torrora.android.sdk.net.RequestBuilder;
import com.torrora.android.sdk.wallet.QuickGameAidlService;
import com.torrora.android.sdk.walletipc.WalletBinder;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The binder that Google Play billing binds: the wallet, plus the verification of purchases found
 * outside a payment, reported under VERIFY_GOOGLE_PLAY_ON_NOT_PAYING.
 */
public class PaymentService extends WalletBinder {
    public static final String ACTION_VERIFY_ON_NOT_PAYING = "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING";

    public PaymentService(QuickGameAidlService service) {
        super(service);
    }

    public void verifyPurchase(final String purchaseData, final String signature, final String orderNum) {
        // The service's executor has a single thread, so the network call never blocks the binder
        // caller and successive verifications run in the order they were submitted.
        service.runTask(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                params.put("signature", signature);
                params.put("purchaseData", purchaseData);
                params.put("orderNum", orderNum);
                JSONObject json = OrderApi.verifyGooglePurchase(RequestBuilder.build(service, params));
                // Only a true "result" field counts as success; a missing field reads as false and
                // takes the dispatchResult path.
                if (json.optBoolean("result")) {
                    service.sendSuccess(ACTION_VERIFY_ON_NOT_PAYING, json.toString());
                } else {
                    dispatchResult(PaymentService.this, ACTION_VERIFY_ON_NOT_PAYING, json);
                }
            }
        });
    }
}
