/*
 * Runs Google Play purchases for one shared instance whose state lives mostly in static fields.
 * queryPurchases loads product details into skuDetailsMap, launchPurchaseFlow starts checkout
 * under a stored order number, and onPurchasesUpdated passes results to payCallback. Purchases
 * still owned on the device go to PaymentService.verifyPurchase with the order number cached in
 * the "quickOrder" preferences. VerifyReceiver turns verify broadcasts into verifyHandler
 * messages, and a success reply acknowledges a subscription or consumes an in-app purchase.
 * withActivity must run before any method that uses the static activity.
 */
package com.torrora.android.sdk.d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import analytics.event.purchase.report.PurchaseReporter;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.k.ServerConfig;
import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.service.PaymentService;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.ServiceHolder;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GooglePlayBilling implements PurchasesUpdatedListener {
    private static final String TAG = "Overseas.GPHelper";
    /**
     * Shared by every caller. Most billing callbacks call it without a null check, so
     * setPayCallback must run before startSetup, queryPurchases or a consume or acknowledge.
     */
    public static PayCallback payCallback;
    public static BillingClient billingClient = null;
    /**
     * Filled by queryPurchases and keyed by sku id. launchPurchaseFlow looks its sku up here, so
     * details must be loaded first.
     */
    public static Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public static Timer queryTimer = null;
    public static Activity activity = null;
    /**
     * The "quickOrder" preferences, which cache the current order under keys such as quickNum, sku
     * and amount. Methods fetch them again before each use instead of trusting this field.
     */
    public static SharedPreferences orderPrefs = null;
    public static SharedPreferences.Editor orderPrefsEditor = null;
    public static PaymentService paymentService = null;
    /**
     * The purchase that verifyHandler consumes or acknowledges when a success reply arrives. Each
     * verification request overwrites it.
     */
    public static Purchase pendingPurchase = null;
    public static VerifyReceiver verifyReceiver = null;
    /**
     * Set by launchPurchaseFlow and passed to onPurchase with every purchase reported afterwards.
     */
    public static String orderNum = "";
    /**
     * Set true by startSetup and false once a history query returns a purchase list.
     */
    public static boolean historyPending = false;
    /**
     * The type sent with verifyPurchase: singlePlayerType when sandbox is true, otherwise
     * signatureType. onResume always sends subscriptionType for subscriptions.
     */
    public static String signatureType = "SIGNATURE-V3";
    public static String subscriptionType = "SUBSCRIPTIONS-V3";
    public static String singlePlayerType = "SINGLEPLAYERGAME-V3";
    public static boolean sandbox = false;
    /**
     * Set by onResume before it verifies a subscription. While true, a success reply makes
     * verifyHandler acknowledge pendingPurchase instead of consuming it.
     */
    public static boolean subscriptionPending = false;
    /**
     * Holds the result of bindService. release unbinds only while this is true.
     */
    public boolean serviceBound = false;
    public boolean inApp = true;
    /**
     * The no-argument Handler uses the Looper of the thread that loads this class. Only what 1003
     * is handled. arg1 1 carries just a result key and is ignored, 2 carries error text, and 3
     * carries a JSON reply.
     */
    @SuppressLint("HandlerLeak")
    public static Handler verifyHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg.what == 1003) {
                switch (msg.arg1) {
                    case 1:
                    default:
                        return;
                    case 2:
                        QGLog.e(GooglePlayBilling.TAG, "验证历史订单失败" + msg.obj.toString());
                        return;
                    case 3:
                        QGLog.d(GooglePlayBilling.TAG, "验证历史订单成功" + msg.obj);
                        try {
                            // Expects a reply shaped like {"data":{"message":...}}. Any parse
                            // error or missing key falls into the catch below.
                            JSONObject result = new JSONObject((String) msg.obj);
                            JSONObject data = result.getJSONObject("data");
                            String message = data.getString("message");
                            // Success is any message containing "AsyRequestSuccess". Any other
                            // message is logged as a failure and the purchase is left untouched.
                            if (message.contains("AsyRequestSuccess")) {
                                // A subscription is acknowledged so it stays owned. An in-app
                                // purchase is consumed so the same item can be bought again.
                                if (GooglePlayBilling.subscriptionPending) {
                                    QGLog.d(GooglePlayBilling.TAG, "验证历史订阅");
                                    GooglePlayBilling.acknowledgePurchase(GooglePlayBilling.pendingPurchase);
                                    return;
                                } else {
                                    GooglePlayBilling.consumeHistory(GooglePlayBilling.pendingPurchase);
                                    return;
                                }
                            }
                            QGLog.e(GooglePlayBilling.TAG, "验证历史订单失败&& msg:" + msg.obj.toString());
                            return;
                        } catch (Exception e) {
                            QGLog.e(GooglePlayBilling.TAG, "verify history google play order Exception." + e.getMessage());
                            return;
                        }
                }
            }
        }
    };
    /**
     * The binder is cast straight to PaymentService. If the cast fails the exception is printed
     * and paymentService stays as it was.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override // android.content.ServiceConnection
        public void onServiceConnected(ComponentName name, IBinder service) {
            QGLog.d(GooglePlayBilling.TAG, "onServiceConnected");
            try {
                GooglePlayBilling.setPaymentService((PaymentService) service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // android.content.ServiceConnection
        public void onServiceDisconnected(ComponentName name) {
            QGLog.d(GooglePlayBilling.TAG, "onServiceDisconnected");
            GooglePlayBilling.setPaymentService(null);
        }
    };

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first used, which is the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final GooglePlayBilling INSTANCE = new GooglePlayBilling();

        public static GooglePlayBilling getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Replaces the static activity used by every instance and static method, then returns the
     * single instance.
     */
    public static GooglePlayBilling withActivity(Activity a) {
        activity = a;
        return InstanceHolder.getInstance();
    }

    public void setPayCallback(PayCallback callback) {
        payCallback = callback;
    }

    /**
     * Stops history polling and replaces any existing client. The outcome reaches payCallback as
     * onSetupReady or onSetupFailed, and a later disconnect is reported as onSetupFailed with an
     * empty message.
     */
    public void startSetup(Activity activity) {
        QGLog.i(TAG, "startSetup");
        cancelQueryTimer();
        historyPending = true;
        // The billing library builder requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d(GooglePlayBilling.TAG, "The BillingClient is ready");
                    GooglePlayBilling.getPayCallback().onSetupReady();
                    return;
                }
                QGLog.e(GooglePlayBilling.TAG, "The BillingClient failed" + billingResult.getDebugMessage());
                GooglePlayBilling.getPayCallback().onSetupFailed("code" + billingResult.getResponseCode() + billingResult.getDebugMessage());
            }

            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingServiceDisconnected() {
                GooglePlayBilling.getPayCallback().onSetupFailed("");
            }
        });
    }

    /**
     * A productType of "subs" selects subscriptions. Any other value selects in-app products.
     */
    public void queryPurchases(String productId, String productType) {
        this.inApp = true;
        if (productType.equals("subs")) {
            this.inApp = false;
        }
        Log.d(TAG, "queryPurchases && productId:" + productId + "&inApp:" + this.inApp);
        // run() is called directly, so this body executes on the calling thread. The synchronous
        // queryPurchases call below also blocks that thread.
        new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Purchase.PurchasesResult purchasesResult = GooglePlayBilling.getBillingClient().queryPurchases(GooglePlayBilling.this.inApp ? "inapp" : "subs");
                // Only in-app products are checked for an owned purchase. The first non-null one
                // goes to onRestore and the method returns without loading details, so
                // skuDetailsMap gets no entry for productId in that case.
                if (GooglePlayBilling.this.inApp && purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
                    Log.e(GooglePlayBilling.TAG, "PurchasesList is not null");
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if (purchase != null) {
                            GooglePlayBilling.getPayCallback().onRestore(purchase);
                            QGLog.d(GooglePlayBilling.TAG, "历史：OriginalJson：" + purchase.getOriginalJson() + "&&sku:" + purchase.getSku());
                            return;
                        }
                    }
                }
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(GooglePlayBilling.this.inApp ? "inapp" : "subs");
                GooglePlayBilling.getBillingClient().querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override // com.android.billingclient.api.SkuDetailsResponseListener
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        QGLog.d(GooglePlayBilling.TAG, "result code:" + billingResult.getResponseCode());
                        // A failed response and an OK response with an empty or null list both end
                        // in onQueryFailed.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                skuDetails.getPrice();
                                GooglePlayBilling.getSkuDetailsMap().put(skuDetails.getSku(), skuDetails);
                                // Called once for each returned detail. With the single sku
                                // requested here, that is once.
                                GooglePlayBilling.getPayCallback().onSkuReady();
                                QGLog.d(GooglePlayBilling.TAG, "sku" + sku);
                                QGLog.d(GooglePlayBilling.TAG, "skuDetails:" + skuDetails.toString());
                            }
                            return;
                        }
                        QGLog.e(GooglePlayBilling.TAG, "querry failed");
                        GooglePlayBilling.getPayCallback().onQueryFailed("querry failed " + billingResult.getResponseCode() + billingResult.getDebugMessage());
                    }
                });
            }
        }.run();
    }

    /**
     * Requires the session's user data and a skuDetailsMap entry for skuId. The order number is
     * stored before checkout so onPurchasesUpdated can attach it to the result.
     */
    public static void launchPurchaseFlow(final Activity activity, final String skuId, String quickNum) {
        final QGUserData userData = ServiceHolder.getInstance().getSession().getUserData();
        orderNum = quickNum;
        OrderBinder.bind(billingClient, quickNum);
        new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // setAccountId sends the user's uid to Play as the account identifier for this
                // purchase.
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(GooglePlayBilling.getSkuDetailsMap().get(skuId)).setAccountId(userData.getUid()).build();
                GooglePlayBilling.getBillingClient().launchBillingFlow(activity, params);
            }
        }.run();
    }

    /**
     * Results are dropped when no callback is set. Every purchase in one update is reported with
     * the same orderNum.
     */
    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        QGLog.d(TAG, "onPurchasesUpdated && responseCode:" + billingResult.getResponseCode() + "&&purchase:" + purchases);
        if (payCallback == null) {
            return;
        }
        // If the code is OK but the list is null, none of the branches below match, so onFailed
        // receives "code:0".
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            QGLog.d(TAG, "onPurchasesUpdated");
            for (Purchase purchase : purchases) {
                QGLog.e(TAG, "purchase：" + purchase.toString() + "&&sku:" + purchase.getSku());
                QGLog.e(TAG, "orderNum：" + orderNum);
                payCallback.onPurchase(purchase, orderNum);
            }
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            QGLog.d(TAG, "user pay cancel");
            payCallback.onCancel();
            return;
        }
        String errorInfo = "code:" + billingResult.getResponseCode();
        QGLog.d(TAG, "user pay failed:" + errorInfo);
        payCallback.onFailed(errorInfo);
    }

    /**
     * Uses a daemon Timer whose task runs at once and then every 5000 ms until cancelQueryTimer.
     * The task runs on the timer thread, not the UI thread.
     */
    public void resumeQuery() {
        Log.d(TAG, "resumeQuery");
        queryTimer = new Timer(true);
        TimerTask updateTask = new TimerTask() {
            @Override // java.util.TimerTask, java.lang.Runnable
            public void run() {
                if (GooglePlayBilling.getBillingClient() != null && GooglePlayBilling.getBillingClient().isReady()) {
                    Log.d(GooglePlayBilling.TAG, "The BillingClient is ready");
                    // Every owned in-app purchase is sent for verification on every tick with the
                    // cached quickNum, without the sku match that initBilling applies.
                    Purchase.PurchasesResult purchasesResult = GooglePlayBilling.getBillingClient().queryPurchases("inapp");
                    if (purchasesResult.getPurchasesList() != null) {
                        GooglePlayBilling.historyPending = false;
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            GooglePlayBilling.setOrderPrefs(GooglePlayBilling.getActivity().getSharedPreferences("quickOrder", Context.MODE_PRIVATE));
                            String quickNum = GooglePlayBilling.getOrderPrefs().getString("quickNum", "");
                            String cachedSku = GooglePlayBilling.getOrderPrefs().getString("sku", "");
                            GooglePlayBilling.setPendingPurchase(purchase);
                            QGLog.d(GooglePlayBilling.TAG, "历史GP订单" + purchase.getOriginalJson() + "&&缓存订单：" + quickNum + "&&缓存商品id：" + cachedSku);
                            GooglePlayBilling.getPaymentService().verifyPurchase(purchase.getOriginalJson(), GooglePlayBilling.isSandbox() ? GooglePlayBilling.singlePlayerType : GooglePlayBilling.signatureType, quickNum);
                        }
                    }
                }
            }
        };
        queryTimer.schedule(updateTask, 0L, 5000L);
    }

    public void cancelQueryTimer() {
        if (queryTimer != null) {
            queryTimer.cancel();
            queryTimer = null;
        }
    }

    /**
     * Registers the receiver and binds the service first, since both use the static activity and
     * set up the reply path. It then builds a fresh client and, once setup succeeds, verifies
     * matching owned in-app purchases.
     */
    public void initBilling(Activity activity) {
        registerReceiver();
        bindService();
        Log.i(TAG, "initBilling");
        ProductInfo productInfo = SdkCore.getInstance().getProductInfo();
        if (productInfo != null) {
            // Sandbox mode decides which verification type is sent with later verifyPurchase
            // calls.
            sandbox = productInfo.getProductConfig().isSandbox();
        }
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d(GooglePlayBilling.TAG, "The BillingClient is ready");
                    Purchase.PurchasesResult purchasesResult = GooglePlayBilling.getBillingClient().queryPurchases("inapp");
                    if (purchasesResult.getPurchasesList() != null) {
                        GooglePlayBilling.historyPending = false;
                        GooglePlayBilling.setOrderPrefs(activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE));
                        String cacheOrder = GooglePlayBilling.getOrderPrefs().getString("quickNum", "");
                        String cachedSku = GooglePlayBilling.getOrderPrefs().getString("sku", "");
                        for (Purchase purchase : purchasesResult.getPurchasesList()) {
                            QGLog.e(GooglePlayBilling.TAG, "history purchases:" + purchase);
                            QGLog.d(GooglePlayBilling.TAG, "缓存sdk订单：" + cacheOrder + "&&商品：" + cachedSku);
                            GooglePlayBilling.setPendingPurchase(purchase);
                            Log.d(GooglePlayBilling.TAG, purchase.getOriginalJson() + "&&&&" + cacheOrder);
                            // Only a purchase whose sku equals the cached sku is verified, and
                            // only when a cached order number exists. Example: with cache quickNum
                            // "Q1" and sku "gem_100", an owned "gem_100" is verified with "Q1" and
                            // an owned "gem_500" is skipped.
                            if (cacheOrder != null && !cacheOrder.equals("") && cachedSku.equals(purchase.getSku())) {
                                GooglePlayBilling.getPaymentService().verifyPurchase(purchase.getOriginalJson(), GooglePlayBilling.isSandbox() ? GooglePlayBilling.singlePlayerType : GooglePlayBilling.signatureType, cacheOrder);
                            }
                        }
                    }
                } else {
                    QGLog.e(GooglePlayBilling.TAG, "The BillingClient failed" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                }
            }

            @Override // com.android.billingclient.api.BillingClientStateListener
            public void onBillingServiceDisconnected() {
                QGLog.e(GooglePlayBilling.TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. The connection result arrives
     * later through serviceConnection.
     */
    public final void bindService() {
        Log.d(TAG, "bindService");
        Intent intent = new Intent(activity, QuickGameSdkService.class);
        intent.setAction("com.torrora.android.sdk.PAYMENT_SERVICE");
        this.serviceBound = activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Registers only while verifyReceiver is null, so repeated calls add no second receiver.
     */
    public final void registerReceiver() {
        Log.d(TAG, "registerReceiver");
        if (verifyReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING");
            verifyReceiver = new VerifyReceiver();
            // On Android 13 and later the receiver is registered as not exported, so broadcasts
            // from other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(verifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(verifyReceiver, intentFilter);
            }
        }
    }

    /**
     * Unregisters from the current static activity. The null check makes repeated calls no-ops.
     */
    public static void unregisterReceiver() {
        Log.d(TAG, "unRegisterReceiver");
        if (verifyReceiver != null) {
            activity.unregisterReceiver(verifyReceiver);
            verifyReceiver = null;
        }
    }

    /**
     * Unbinds only when the service both connected and was bound, then stops history polling.
     */
    public void release() {
        unregisterReceiver();
        if (paymentService != null && this.serviceBound) {
            activity.unbindService(this.serviceConnection);
            this.serviceBound = false;
        }
        cancelQueryTimer();
    }

    public static BillingClient getBillingClient() {
        return billingClient;
    }

    public static PaymentService getPaymentService() {
        return paymentService;
    }

    public static Map<String, SkuDetails> getSkuDetailsMap() {
        return skuDetailsMap;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static SharedPreferences getOrderPrefs() {
        return orderPrefs;
    }

    public static SharedPreferences.Editor getOrderPrefsEditor() {
        return orderPrefsEditor;
    }

    public static boolean isSandbox() {
        return sandbox;
    }

    public static boolean isSubscriptionPending() {
        return subscriptionPending;
    }

    public static PayCallback getPayCallback() {
        return payCallback;
    }

    public static Purchase getPendingPurchase() {
        return pendingPurchase;
    }

    /**
     * These setters return their argument so a call can also be used as a value.
     */
    public static SharedPreferences setOrderPrefs(SharedPreferences prefs) {
        orderPrefs = prefs;
        return prefs;
    }

    public static SharedPreferences.Editor setOrderEditor(SharedPreferences.Editor editor) {
        orderPrefsEditor = editor;
        return editor;
    }

    public static PaymentService setPaymentService(PaymentService service) {
        paymentService = service;
        return service;
    }

    public static Purchase setPendingPurchase(Purchase purchase) {
        pendingPurchase = purchase;
        return purchase;
    }

    /**
     * Reports the order cached in "quickOrder" to purchase analytics, the event tracker and the
     * pay listener. Missing keys become empty strings, and any exception is printed and swallowed.
     */
    public static void reportSavedOrder() {
        try {
            // Orders on these servers are not reported here
            if (ServerConfig.hosts[0].contains("region-one.example") || ServerConfig.hosts[0].contains("region-two.example") || SdkCore.testServer || ServerConfig.hosts[0].contains("region-three.example")) {
                return;
            }
            orderPrefs = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
            String quickNum = orderPrefs.getString("quickNum", "");
            String amount = orderPrefs.getString("amount", "");
            String numOrder = orderPrefs.getString("productOrderId", "");
            String sku = orderPrefs.getString("sku", "");
            String productName = orderPrefs.getString("orderSubject", "");
            String currency = orderPrefs.getString("suggestCurrency", "");
            String extra = orderPrefs.getString("extrasParams", "");
            String roleId = orderPrefs.getString("roleId", "");
            String roleName = orderPrefs.getString("roleName", "");
            String roleLevel = orderPrefs.getString("roleLevel", "");
            String zoneId = orderPrefs.getString("serverId", "");
            String zoneName = orderPrefs.getString("serverName", "");
            PurchaseReporter.getInstance().reportPurchase(amount, numOrder, sku, productName, currency, roleId, roleName, roleLevel, zoneId, zoneName);
            SdkCore.getInstance().trackEvent("adj_purchase_token", numOrder, amount, productName, sku, currency);
            if (SdkCore.getInstance().getPayListener() != null) {
                // The listener receives productOrderId, then quickNum, then extrasParams.
                SdkCore.getInstance().getPayListener().onPaySuccess(numOrder, quickNum, extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes an owned purchase found at startup so the item can be bought again. On success it
     * reports the cached order, then clears the cache.
     */
    public static void consumeHistory(final Purchase purchase) {
        QGLog.d(TAG, "consumeHistoryAsync");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(purchase.getDeveloperPayload()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override // com.android.billingclient.api.ConsumeResponseListener
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d(GooglePlayBilling.TAG, "历史消耗成功");
                    // Reporting must come before the clear below, because it reads the same
                    // preferences and would otherwise send empty values.
                    GooglePlayBilling.reportSavedOrder();
                    GooglePlayBilling.setOrderPrefs(GooglePlayBilling.getActivity().getSharedPreferences("quickOrder", Context.MODE_PRIVATE));
                    GooglePlayBilling.setOrderEditor(GooglePlayBilling.getOrderPrefs().edit());
                    // clear() removes every key in "quickOrder", not only this order's keys.
                    // commit writes the change synchronously.
                    GooglePlayBilling.getOrderPrefsEditor().clear();
                    GooglePlayBilling.getOrderPrefsEditor().commit();
                    return;
                }
                QGLog.e(GooglePlayBilling.TAG, "历史消耗失败&&msg：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                if (GooglePlayBilling.getPayCallback() != null) {
                    GooglePlayBilling.getPayCallback().onHistoryConsumeFailed(billingResult.getResponseCode() + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Acknowledges rather than consumes, so the purchase stays owned. The result reaches
     * payCallback, which must be set.
     */
    public static void acknowledgePurchase(final Purchase purchase) {
        QGLog.d(TAG, "handlePurchase&&DeveloperPayload=" + purchase.getDeveloperPayload());
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(purchase.getDeveloperPayload()).build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d(GooglePlayBilling.TAG, "ackPurchase success");
                    GooglePlayBilling.getPayCallback().onConsumed(purchase);
                    return;
                }
                QGLog.d(GooglePlayBilling.TAG, "ackPurchase failed");
                GooglePlayBilling.getPayCallback().onConsumeFailed(billingResult.getResponseCode() + billingResult.getDebugMessage());
            }
        };
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    public static void consumeCurrent(Purchase purchase) {
        QGLog.d(TAG, "consumeCurrentAsync");
        consumePurchase(purchase);
    }

    /**
     * Consumes a purchase from the current flow. On success it clears the order cache and calls
     * onConsumed, without the report that consumeHistory sends.
     */
    public static void consumePurchase(final Purchase purchase) {
        Log.e(TAG, "");
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(purchase.getDeveloperPayload()).build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override // com.android.billingclient.api.ConsumeResponseListener
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    QGLog.d(GooglePlayBilling.TAG, "消耗成功");
                    GooglePlayBilling.setOrderPrefs(GooglePlayBilling.getActivity().getSharedPreferences("quickOrder", Context.MODE_PRIVATE));
                    GooglePlayBilling.setOrderEditor(GooglePlayBilling.getOrderPrefs().edit());
                    GooglePlayBilling.getOrderPrefsEditor().clear();
                    GooglePlayBilling.getOrderPrefsEditor().commit();
                    GooglePlayBilling.getPayCallback().onConsumed(purchase);
                    return;
                }
                QGLog.e(GooglePlayBilling.TAG, "消耗失败&&msg：" + billingResult.getResponseCode() + billingResult.getDebugMessage());
                GooglePlayBilling.getPayCallback().onConsumeFailed(billingResult.getDebugMessage());
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Passes every owned subscription to the subscription listener. Unacknowledged ones are
     * verified only when the payment service is connected.
     */
    public void onResume(Activity activity) {
        QGLog.d(TAG, "onResume");
        if (billingClient == null) {
            QGLog.e(TAG, "billingClient is null");
            return;
        }
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                QGLog.d(TAG, "缓存的订阅purchase：" + purchase.toString());
                if (SdkCore.getInstance().getSubListener() != null) {
                    SdkCore.getInstance().getSubListener().onGooglePlaySub(purchase.getSku(), purchase.getDeveloperPayload(), purchase.isAutoRenewing(), purchase.isAcknowledged());
                }
                if (!purchase.isAcknowledged() && paymentService != null) {
                    // Set before verification so that verifyHandler acknowledges this subscription
                    // rather than consuming it.
                    subscriptionPending = true;
                    orderPrefs = activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
                    String quickNum = orderPrefs.getString("quickNum", "");
                    pendingPurchase = purchase;
                    paymentService.verifyPurchase(purchase.getOriginalJson(), subscriptionType, quickNum);
                }
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Turns a broadcast into a verifyHandler message. An action other than the verify action
     * leaves what at 0, so the handler ignores the message.
     */
    public static class VerifyReceiver extends BroadcastReceiver {
        public VerifyReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Bundle data = intent.getExtras();
            Message msg = GooglePlayBilling.verifyHandler.obtainMessage();
            if ("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING".equals(action)) {
                msg.what = 1003;
            }
            // The keys are checked in order and later ones overwrite arg1 and obj. Extras holding
            // both error_data and data give arg1 3 with the data string, and extras with none of
            // the keys give arg1 0, which the handler ignores.
            if (data.containsKey("result")) {
                msg.arg1 = 1;
            }
            if (data.containsKey("error_data")) {
                msg.arg1 = 2;
                msg.obj = data.getString("error_data");
            }
            if (data.containsKey("data")) {
                msg.arg1 = 3;
                msg.obj = data.getString("data");
            }
            msg.sendToTarget();
        }
    }
}
