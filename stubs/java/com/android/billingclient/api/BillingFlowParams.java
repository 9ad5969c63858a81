/*
 * Stand-in for Google Play Billing 2.x, which cannot be had here (see BillingClient).
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    /**
     * Public fields stand in for the library's private fields and getters.
     */
    public SkuDetails skuDetails;
    public String accountId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
