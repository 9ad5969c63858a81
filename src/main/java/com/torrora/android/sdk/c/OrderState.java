/*
 * Mutable holder for one order's readiness flag, numeric state, sku, order number and extra info,
 * read and written through plain getters and setters.
 */
package com.torrora.android.sdk.c;

public class OrderState {
    public boolean ready = false;
    /**
     * Defaults are not ready, state 1 and empty strings, so the text getters return non-null
     * values until a setter stores null.
     */
    public int state = 1;
    public String sku = "";
    public String orderNum = "";
    public String extraInfo = "";

    public boolean isReady() {
        return this.ready;
    }

    public int getState() {
        return this.state;
    }

    public String getSku() {
        return this.sku;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDismissed(boolean dismissed) {
    }
}
