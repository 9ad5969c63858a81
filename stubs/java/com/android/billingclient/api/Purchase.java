/*
 * Stand-in for Google Play Billing 2.x, which cannot be had here (see BillingClient).
 */
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final JSONObject json;
    final String type;
    boolean acknowledged;

    /**
     * The second argument is the sku type, where the library's takes the signature.
     */
    public Purchase(String originalJson, String type) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
        this.type = type;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        // Always empty, where the library reads developerPayload from the JSON.
        return "";
    }

    /**
     * A subscription renews until it is cancelled; a one-time product never does.
     */
    public boolean isAutoRenewing() {
        return "subs".equals(type);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        public PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
