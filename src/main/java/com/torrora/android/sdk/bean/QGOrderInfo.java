/*
 * Carries one order from the game to the payment screen inside an Intent. writeToParcel writes the
 * nine fields in a fixed order and CREATOR reads them back in that same order. All the fields are
 * strings except amount, a double that sits between qkOrderNo and suggestCurrency. A field that is
 * added or moved must change in both lists together; otherwise every value read after it comes
 * back under the wrong field. The getters and setters only read and write the public fields.
 */
package com.torrora.android.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息: what the game orders, and the wallet's order number once the server placed it.
 */
public class QGOrderInfo implements Parcelable {
    /**
     * The reads must mirror writeToParcel field by field. A parcel holds values without names, so
     * a mismatch swaps values without any error.
     */
    public static final Parcelable.Creator<QGOrderInfo> CREATOR = new Parcelable.Creator<QGOrderInfo>() {
        @Override
        public QGOrderInfo createFromParcel(Parcel in) {
            QGOrderInfo info = new QGOrderInfo();
            info.payType = in.readString();
            info.orderSubject = in.readString();
            info.productOrderId = in.readString();
            info.extrasParams = in.readString();
            info.goodsId = in.readString();
            info.callbackURL = in.readString();
            info.qkOrderNo = in.readString();
            info.amount = in.readDouble();
            info.suggestCurrency = in.readString();
            return info;
        }

        @Override
        public QGOrderInfo[] newArray(int size) {
            return new QGOrderInfo[size];
        }
    };

    public String payType;
    public String orderSubject;
    /**
     * The game's own order id; both pay listener calls hand it back.
     */
    public String productOrderId;
    /**
     * Handed back unchanged to onPaySuccess when the payment succeeds.
     */
    public String extrasParams;
    /**
     * The payment screen uses this as the Google Play product to query and buy, and saves it as
     * "sku".
     */
    public String goodsId;
    public String callbackURL;
    public String qkOrderNo;
    /**
     * The payment screen saves it as text through String.valueOf, so 0.99 is saved as "0.99".
     */
    public double amount;
    public String suggestCurrency;

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(payType);
        out.writeString(orderSubject);
        out.writeString(productOrderId);
        out.writeString(extrasParams);
        out.writeString(goodsId);
        out.writeString(callbackURL);
        out.writeString(qkOrderNo);
        out.writeDouble(amount);
        out.writeString(suggestCurrency);
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getQkOrderNo() {
        return qkOrderNo;
    }

    public void setQkOrderNo(String qkOrderNo) {
        this.qkOrderNo = qkOrderNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }
}
