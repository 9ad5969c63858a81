/*
 * Keeps the SDK's process-wide state in one eagerly built singleton: the application context, the
 * last fetched ProductInfo, and the pay and subscription listeners. init must run before
 * getResourceId, which reads context. init's inner callback stores the fetched data, posts the
 * billing start to the main looper and then forwards the result to the game's callback. pay only
 * hands the order and role to GooglePlayPayActivity as parcelable extras; the outcome reaches the
 * game through the pay listener, not through a return value.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.d.GooglePlayBilling;
import com.torrora.android.sdk.d.GooglePlayPayActivity;
import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.util.ResourceLookup;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.Arrays;

/**
 * The SDK's start: init fetches the product's start-up data and starts Google Play billing; pay
 * starts one Google Play payment.
 */
public class SdkCore {
    private static final String TAG = "QGSdkCore";
    private static final SdkCore INSTANCE = new SdkCore();

    public static boolean testServer = false;
    public static boolean needAmount = false;
    public static String noticeContent = "";
    public static int noticeShowNode = 0;

    public Context context;
    public ProductInfo productInfo;
    public PayListener payListener;
    public SubscriptionListener subListener;

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void init(final Activity activity, final ProductInfo.Callback callback) {
        // The application context is kept rather than the activity, so this long-lived singleton
        // does not hold the activity in memory.
        context = activity.getApplicationContext();
        ResourceLookup.init(activity);
        ProductInfo.fetchProductInfo(activity, new ProductInfo.Callback() {
            @Override
            public void onSuccess(ProductInfo info) {
                productInfo = info;
                // The billing start is posted, so it runs on the main thread whatever thread
                // fetchProductInfo reports from. When this callback is already on the main thread,
                // the billing start runs after callback.onSuccess returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        GooglePlayBilling.withActivity(activity).initBilling(activity);
                    }
                });
                // The game hears of success before billing has started. On failure, productInfo
                // keeps whatever value it had before.
                callback.onSuccess(info);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo) {
        Intent intent = new Intent(activity, GooglePlayPayActivity.class);
        intent.putExtra(GooglePlayPayActivity.EXTRA_ORDER_INFO, orderInfo);
        intent.putExtra(GooglePlayPayActivity.EXTRA_ROLE_INFO, roleInfo);
        activity.startActivity(intent);
    }

    public Context getContext() {
        return context;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Returns 0 when the app's package has no resource of that name and type. It throws
     * NullPointerException if init has not yet set context.
     */
    public int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The analytics service is not part of the SDK: the event goes to the log.
     */
    public void trackEvent(String name, String... values) {
        QGLog.i(TAG, "event " + name + " " + Arrays.toString(values));
    }

    public PayListener getPayListener() {
        return payListener;
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public SubscriptionListener getSubListener() {
        return subListener;
    }

    public void setSubListener(SubscriptionListener subListener) {
        this.subListener = subListener;
    }

    /**
     * GooglePlayPayActivity calls this at most once per payment, guarded by its ended flag.
     * productOrderId is the game's own id. orderNo is the wallet's number, or "" when the failure
     * came before the wallet placed the order.
     */
    public interface PayListener {
        void onPaySuccess(String productOrderId, String orderNo, String extrasParams);

        void onPayFailed(String productOrderId, String orderNo, String message);
    }

    public interface SubscriptionListener {
        void onGooglePlaySub(String sku, String payload, boolean autoRenewing, boolean acknowledged);
    }
}
