package com.torrora.android.sdk.config;

/**
 * The skin of the SDK's views, set by the app before init: 0 the default skin, 2 the tomato skin.
 */
public class VariantConfig {
    public static int variant = 0;

    public static int getVariant() {
        return variant;
    }

    public static void setVariant(int variant) {
        VariantConfig.variant = variant;
    }
}
