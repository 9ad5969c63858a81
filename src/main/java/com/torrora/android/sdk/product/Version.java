/*
 * Holds a product version read from the init data's JSON object or from a Parcel, and writes
 * itself back to a Parcel so it can travel in an Intent or across processes. Both read paths fill
 * the same three fields, and the Parcel read order (name, number, update URL) must stay identical
 * to the write order in writeToParcel.
 */
package com.torrora.android.sdk.product;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The product's current version from the init data.
 */
public class Version implements Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts each value into the wrong field.
     */
    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel in) {
            Version version = new Version();
            version.versionName = in.readString();
            version.versionNo = in.readInt();
            version.updateUrl = in.readString();
            return version;
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };

    public String versionName;
    public int versionNo;
    public String updateUrl;

    /**
     * A null object gives null, not an empty Version. Missing keys do not throw: optString and
     * optInt fall back to their defaults, so a record without versionNo reads as version 0.
     */
    public static Version fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Version version = new Version();
        version.versionName = json.optString("versionName");
        version.versionNo = json.optInt("versionNo");
        version.updateUrl = json.optString("updateUrl");
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(versionName);
        out.writeInt(versionNo);
        out.writeString(updateUrl);
    }
}
