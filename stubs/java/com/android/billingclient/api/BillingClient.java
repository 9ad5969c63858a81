/*
 * Stand-in for Google Play Billing 2.x, which cannot be had here: a plain store on this device. It
 * offers whatever product is asked for, and every purchase flow ends with the user cancelling,
 * unpaid, unless a test's own call to payNextFlow() has the next flow pay. A paid flow makes a
 * purchase that stays owned until it is consumed or acknowledged. Every answer comes on the main
 * looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {
    /** What the store holds for this device's account. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean nextFlowPays = false;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;
    private boolean ready = false;

    /** A test's own call: the next purchase flow pays instead of being cancelled. */
    public static synchronized void payNextFlow() {
        nextFlowPays = true;
    }

    /**
     * The context goes unused; no service is bound.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always reports OK and onBillingServiceDisconnected is never called, unlike the
     * library, whose service connection can fail or drop.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        List<Purchase> list = new ArrayList<>();
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.type.equals(type)) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(BillingResponseCode.OK, list);
    }

    /**
     * Details come back for every sku asked for; the library omits skus the store does not offer.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /**
     * The activity is ignored and no UI shows; the library returns OK once the flow launches and
     * tells only the listener of a cancel.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases;
        boolean pays;
        synchronized (BillingClient.class) {
            pays = nextFlowPays;
            nextFlowPays = false;
        }
        if (params.skuDetails == null) {
            result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no SkuDetails for this flow");
            purchases = null;
        } else if (!pays) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled");
            purchases = null;
        } else {
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA." + UUID.randomUUID())
                        .put("productId", params.skuDetails.getSku())
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("obfuscatedAccountId", params.accountId);
                Purchase purchase = new Purchase(json.toString(), params.skuDetails.getType());
                synchronized (owned) {
                    owned.add(purchase);
                }
                result = new BillingResult(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(purchase);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return result;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            synchronized (owned) {
                owned.remove(purchase);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        final Purchase purchase = find(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                ackListener.onAcknowledgePurchaseResponse(purchase != null ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"));
            }
        });
    }

    private static Purchase find(String token) {
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the library's build() throws unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    /**
     * Only four of the library's response codes.
     */
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_NOT_OWNED = 8;
    }
}
