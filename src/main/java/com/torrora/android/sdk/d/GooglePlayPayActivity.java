/*
 * Drives one payment as a chain of callbacks from two sources: the wallet service bound in
 * onCreate, and GooglePlayBilling, for which this activity is the PayCallback. The steps run in
 * this order. prepareOrder is sent. onPayResult takes the order number and starts billing setup.
 * onSetupReady queries purchases. onSkuReady launches the purchase, or onRestore reuses an
 * unconsumed one. onPurchase asks the wallet to verify. onVerifyResult consumes the purchase, and
 * onConsumed reports success. Every failure goes through onFailed, and the ended flag allows the
 * listener only one result.
 */
package com.torrora.android.sdk.d;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrora.android.sdk.wallet.QuickGameAidlService;
import com.torrora.android.sdk.walletipc.QuickGameService;
import com.torrora.android.sdk.walletipc.QuickGameServiceCallback;

import org.json.JSONObject;

/**
 * The screen of one Google Play payment: the wallet prepares and places the order, Google Play
 * sells the goods, the wallet has the server verify the purchase against the order, and the
 * purchase is consumed. The pay listener hears how it ended.
 */
public class GooglePlayPayActivity extends Activity implements PayCallback {
    private static final String TAG = "QGGooglePlayPay";
    public static final String EXTRA_ORDER_INFO = "orderInfo";
    public static final String EXTRA_ROLE_INFO = "roleInfo";

    public QGOrderInfo orderInfo;
    public QGRoleInfo roleInfo;
    public String orderNum = "";
    public Purchase purchase;
    public QuickGameService wallet;
    public boolean ended = false;

    /**
     * Each handled wallet result is moved onto the UI thread with runOnUiThread, so fields and
     * billing are only touched there, whatever thread the wallet reports on.
     */
    public final QuickGameServiceCallback.CallbackStub walletCallback = new QuickGameServiceCallback.CallbackStub() {
        @Override
        public void onPayResult(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Expects a reply shaped like {"data":{"orderNo":...}}. A missing key or
                        // non-JSON text throws, which fails the payment before billing setup
                        // starts.
                        orderNum = new JSONObject(result).getJSONObject("data").getString("orderNo");
                    } catch (Exception e) {
                        onFailed("no order number: " + result);
                        return;
                    }
                    // Billing setup starts only once orderNum is known, because onSkuReady
                    // launches the purchase with it.
                    GooglePlayBilling.withActivity(GooglePlayPayActivity.this).startSetup(GooglePlayPayActivity.this);
                }
            });
        }

        @Override
        public void onVerifyResult(String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reply text is not read: any verify result leads to consuming the
                    // purchase kept by onPurchase, and onConsumed decides success.
                    GooglePlayBilling.consumeCurrent(purchase);
                }
            });
        }

        @Override
        public void onError(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFailed(message);
                }
            });
        }

        // The login, logout, exit and repay callbacks play no part in a payment, so they do
        // nothing here.
        @Override
        public void onVerifyOnStartResult(String result) {
        }

        @Override
        public void onRepayResult(String result) {
        }

        @Override
        public void onLoginResult(String result) {
        }

        @Override
        public void onLogout(String result) {
        }

        @Override
        public void onExit(String result) {
        }
    };

    public final ServiceConnection walletConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            wallet = (QuickGameService) service;
            // The callback is registered before prepareOrder, so the order's result has a receiver
            // when it arrives.
            wallet.registerCallback(walletCallback);
            wallet.prepareOrder(orderInfo, roleInfo);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // wallet is cleared first, so the end reached through onFailed skips the unregister
            // and unbind.
            wallet = null;
            onFailed("wallet disconnected");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present, as SdkCore.pay puts them; if either is missing, the next
        // statement throws NullPointerException.
        orderInfo = getIntent().getParcelableExtra(EXTRA_ORDER_INFO);
        roleInfo = getIntent().getParcelableExtra(EXTRA_ROLE_INFO);
        // Saves the order and role in the "quickOrder" record with commit, which writes before the
        // wallet is bound. OrderBinder later adds quickNum to the same record.
        getSharedPreferences("quickOrder", Context.MODE_PRIVATE).edit()
                .putString("sku", orderInfo.getGoodsId())
                .putString("amount", String.valueOf(orderInfo.getAmount()))
                .putString("productOrderId", orderInfo.getProductOrderId())
                .putString("orderSubject", orderInfo.getOrderSubject())
                .putString("suggestCurrency", orderInfo.getSuggestCurrency())
                .putString("extrasParams", orderInfo.getExtrasParams())
                .putString("roleId", roleInfo.getRoleId())
                .putString("roleName", roleInfo.getRoleName())
                .putString("roleLevel", roleInfo.getRoleLevel())
                .putString("serverId", roleInfo.getServerId())
                .putString("serverName", roleInfo.getServerName())
                .commit();
        // The pay callback is set before the wallet bind, so billing has somewhere to report by
        // the time onPayResult starts setup.
        GooglePlayBilling.withActivity(this).setPayCallback(this);
        bindService(new Intent(this, QuickGameAidlService.class), walletConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GooglePlayBilling.withActivity(this).onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayBilling.withActivity(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSetupReady() {
        GooglePlayBilling.withActivity(this).queryPurchases(orderInfo.getGoodsId(), "inapp");
    }

    @Override
    public void onSetupFailed(String message) {
        onFailed(message);
    }

    @Override
    public void onSkuReady() {
        // Launches with the orderNum that onPayResult set, tying the purchase to the wallet's
        // order.
        GooglePlayBilling.launchPurchaseFlow(this, orderInfo.getGoodsId(), orderNum);
    }

    @Override
    public void onQueryFailed(String message) {
        onFailed(message);
    }

    /**
     * An earlier purchase of these goods that was never consumed: it is delivered with this order.
     */
    @Override
    public void onRestore(Purchase purchase) {
        // The old purchase is verified under the current order number.
        onPurchase(purchase, orderNum);
    }

    @Override
    public void onPurchase(Purchase purchase, String orderNum) {
        // Kept so that onVerifyResult consumes this purchase and onConsumed can recognise it by
        // reference.
        this.purchase = purchase;
        // The purchase type sent depends on the billing sandbox flag: singlePlayerType in sandbox,
        // signatureType otherwise.
        wallet.verifyGooglePlay(purchase.getOriginalJson(),
                GooglePlayBilling.isSandbox() ? GooglePlayBilling.singlePlayerType : GooglePlayBilling.signatureType, orderNum);
    }

    @Override
    public void onCancel() {
        onFailed("cancel");
    }

    @Override
    public void onFailed(String message) {
        QGLog.e(TAG, "pay failed: " + message);
        // Once ended is set, a late failure, such as a wallet error after success, is only logged;
        // end then returns at once.
        if (!ended && SdkCore.getInstance().getPayListener() != null) {
            SdkCore.getInstance().getPayListener().onPayFailed(orderInfo.getProductOrderId(), orderNum, message);
        }
        end();
    }

    /**
     * Only this payment's own purchase is its success; a subscription acknowledged meanwhile is not.
     */
    @Override
    public void onConsumed(Purchase consumed) {
        // The check compares by reference, so only the exact Purchase object stored in onPurchase
        // counts. Any call that arrives after end is ignored.
        if (consumed != purchase || ended) {
            return;
        }
        if (SdkCore.getInstance().getPayListener() != null) {
            SdkCore.getInstance().getPayListener().onPaySuccess(orderInfo.getProductOrderId(), orderNum, orderInfo.getExtrasParams());
        }
        end();
    }

    @Override
    public void onConsumeFailed(String message) {
        onFailed(message);
    }

    @Override
    public void onHistoryConsumeFailed(String message) {
        // Only logged: a failed consume of an older purchase does not end this payment.
        QGLog.e(TAG, "history consume failed: " + message);
    }

    /**
     * Runs once, guarded by ended. The callback is unregistered before the service is unbound. If
     * the wallet never connected, or was already cleared, only finish runs.
     */
    public void end() {
        if (ended) {
            return;
        }
        ended = true;
        if (wallet != null) {
            wallet.unregisterCallback(walletCallback);
            unbindService(walletConnection);
            wallet = null;
        }
        finish();
    }
}
