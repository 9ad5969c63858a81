/*
 * Payment option with an id, a name and a description that can be built from a JSON object or
 * passed between Android components in a Parcel.
 */
package com.torrora.android.sdk.c;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.utils.log.QGLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayType implements Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: the int id, then the name,
     * then the description. Changing one side without the other would put values into the wrong
     * fields.
     */
    public static final Parcelable.Creator<PayType> CREATOR = new Parcelable.Creator<PayType>() {
        @Override // android.os.Parcelable.Creator
        public PayType createFromParcel(Parcel in) {
            PayType type = new PayType();
            type.payTypeId = in.readInt();
            type.payName = in.readString();
            type.payDesc = in.readString();
            return type;
        }

        @Override // android.os.Parcelable.Creator
        public PayType[] newArray(int size) {
            return new PayType[size];
        }
    };
    public String payDesc;
    public String payName;
    public int payTypeId;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int getPayTypeId() {
        return this.payTypeId;
    }

    public String getPayName() {
        return this.payName;
    }

    public String getPayDesc() {
        return this.payDesc;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.payTypeId);
        out.writeString(this.payName);
        out.writeString(this.payDesc);
    }

    /**
     * Returns null for null input or when payTypeId or payName is absent. payDesc is never read
     * from JSON and stays null.
     */
    public static PayType fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            PayType type = new PayType();
            // getString also accepts a numeric JSON value, so both "3" and 3 give payTypeId 3.
            type.payTypeId = Integer.parseInt(json.getString("payTypeId"));
            type.payName = json.getString("payName");
            return type;
        } catch (JSONException e) {
            e.printStackTrace();
            QGLog.LogException(e);
            return null;
        }
    }
}
