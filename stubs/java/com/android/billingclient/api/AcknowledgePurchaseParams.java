/*
 * Stand-in for Google Play Billing 2.x, which cannot be had here (see BillingClient).
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    /**
     * Public fields stand in for the library's getPurchaseToken() and getDeveloperPayload()
     * getters.
     */
    public String purchaseToken;
    public String developerPayload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
