/*
 * Holds the single sandbox setting, read from the init JSON by fromJson and carried through a
 * Parcel as the int 1 or 0. fromJson returns null for null input.
 */
package com.torrora.android.sdk.product;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The product's settings from the init data: isSandbox 1 when its Google Play orders are test
 * orders.
 */
public class ProductConfig implements Parcelable {
    public static final Parcelable.Creator<ProductConfig> CREATOR = new Parcelable.Creator<ProductConfig>() {
        @Override
        public ProductConfig createFromParcel(Parcel in) {
            ProductConfig config = new ProductConfig();
            // Mirrors the 1/0 encoding used by writeToParcel.
            config.sandbox = in.readInt() == 1;
            return config;
        }

        @Override
        public ProductConfig[] newArray(int size) {
            return new ProductConfig[size];
        }
    };

    public boolean sandbox;

    public static ProductConfig fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ProductConfig config = new ProductConfig();
        // optInt gives 0 when the key is missing, so only a value that reads as 1 turns sandbox
        // on; 0 or 2 leaves it off.
        config.sandbox = json.optInt("isSandbox") == 1;
        return config;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes a boolean as an int, 1 for true and 0 for false, which createFromParcel reads
        // back with == 1.
        out.writeInt(sandbox ? 1 : 0);
    }
}
