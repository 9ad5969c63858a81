/*
 * Implements the wallet service's Binder methods by posting each request as a task on the owning
 * service and reporting outcomes through the service's success and failure senders. Every order or
 * verification task first requires a session with user data. It then sends a parameter map built
 * by RequestBuilder to OrderApi and inspects the JSON reply. A true result flag leads to
 * sendSuccess with the whole reply as text. Anything else goes to notifyCallback, which extracts
 * error.message or falls back to a default string before calling sendFailure. prepareOrder chains
 * into payOrder once the payment has been set up, and callback registration writes straight into
 * the service's callbacks collection.
 */
package com.torrora.android.sdk.walletipc;

import android.text.TextUtils;
import android.util.Log;

import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.net.OrderApi;
import com.torrora.android.sdk.net.RequestBuilder;
import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.util.ResourceLookup;
import com.torrora.android.sdk.service.ServiceHolder;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call, resource lookup and result dispatch goes through the service that created
 * this binder.
 */
public class WalletBinder extends QuickGameService.Stub {
    public static String TAG = "wallet.binder";
    /**
     * Must be non-null, because every method dereferences it and RequestBuilder.build receives it
     * when parameters are assembled.
     */
    public QuickGameAidlService service;

    public WalletBinder(QuickGameAidlService service) {
        this.service = service;
    }

    /**
     * Returns at once, and the check runs later through runTask. The Binder caller learns the
     * outcome only through the success or failure the service sends.
     */
    public void verifyGooglePlay(final String purchaseData, final String signature, final String orderNum) {
        Runnable mBaseRunnable = new Runnable() {
            @Override
            public void run() {
                // Without a logged-in user, no request is made and a failure with the default text
                // is sent.
                if (ServiceHolder.getInstance().getSession() == null || ServiceHolder.getInstance().getSession().getUserData() == null) {
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.PAY_ORDER", null);
                    return;
                }
                try {
                    // 组装参数
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("signature", signature);
                    params.put("purchaseData", purchaseData);
                    params.put("orderNum", orderNum);

                    // The purchase data, its signature and the order number go to the server
                    // unchanged under these keys.
                    JSONObject json = OrderApi.verifyGooglePurchase(RequestBuilder.build(service, params));

                    // 判断结果
                    if (json.has("result") && json.getBoolean("result")) {
                        // Reached only when the reply has a result key holding true. A missing key
                        // or false goes to the failure branch, and a non-boolean value makes
                        // getBoolean throw into the catch.
                        service.sendSuccess("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", json.toString());
                    } else {
                        // 请求非正常结束回调
                        dispatchResult(WalletBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", json);
                    }
                } catch (Exception e) {
                    // Network, parsing and builder errors all land here. A null JSON makes
                    // notifyCallback use the default connection-error text.
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY", null);
                }
            }
        };
        service.runTask(mBaseRunnable);
    }



    /**
     * Sends the same request with the same checks as verifyGooglePlay. Only the action names used
     * for success and failure differ, so the client can tell the two apart.
     */
    public void verifyGooglePlayOnStart(final String purchaseData, final String signature, final String orderNum) {
        Runnable mBaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (ServiceHolder.getInstance().getSession() == null || ServiceHolder.getInstance().getSession().getUserData() == null) {
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.PAY_ORDER", null);
                    return;
                }
                try {
                    // 组装参数
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("signature", signature);
                    params.put("purchaseData", purchaseData);
                    params.put("orderNum", orderNum);

                    JSONObject json = OrderApi.verifyGooglePurchase(RequestBuilder.build(service, params));

                    // 判断结果
                    if (json.has("result") && json.getBoolean("result")) {
                        service.sendSuccess("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", json.toString());
                    } else {
                        // 请求非正常结束回调
                        dispatchResult(WalletBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", json);
                    }
                } catch (Exception e) {
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", null);
                }
            }
        };
        service.runTask(mBaseRunnable);
    }


    /**
     * 为当前用户再次下单
     */
    public void repayOrder(final QGOrderInfo orderInfo, final QGRoleInfo roleInfo) {
        Runnable mBaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (ServiceHolder.getInstance().getSession() == null || ServiceHolder.getInstance().getSession().getUserData() == null) {
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.REPAY_ORDER", null);
                    return;
                }

                try {

                    // Read again inside the task, because the session is checked only when the
                    // task runs, not when the Binder call arrives.
                    QGUserData userData = ServiceHolder.getInstance().getSession().getUserData();
                    Log.d(getTag(),"userData.getUid() = " + userData.getUid());
                    HashMap<String, Object> params = new HashMap<>();
                    // Order and role fields are read without null checks. A null orderInfo or
                    // roleInfo throws inside the try and is reported as a REPAY_ORDER failure with
                    // the default text.
                    params.put("uid", userData.getUid());
                    params.put("payType", orderInfo.getPayType());
                    params.put("orderSubject", orderInfo.getOrderSubject());
                    params.put("productOrderNo", orderInfo.getProductOrderId());
                    params.put("extrasParams", orderInfo.getExtrasParams());
                    params.put("serverName", roleInfo.getServerName());
                    params.put("roleName", roleInfo.getRoleName());
                    params.put("roleLevel", roleInfo.getRoleLevel());
                    params.put("goodsId", orderInfo.getGoodsId());
                    params.put("callbackUrl", orderInfo.getCallbackURL());

                    // Uses the same order endpoint and parameters as payOrder. Only the action
                    // names and the logging differ.
                    JSONObject json = OrderApi.requestOrder(RequestBuilder.build(service, params));

                    // 判断结果
                    Log.d(getTag(),"orderPay=" + json.toString());
                    if (json.has("result")) {
                        Log.d(getTag(),"" + json.getBoolean("result"));
                    }

                    if (json.has("result") && json.getBoolean("result")) {
                        QGLog.d(getTag(),"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0276\ufffd\ufffd\ufffd");
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("orderNo")) {
                                Log.d(getTag(),"orderNo==" + jsonData.getString("orderNo"));
                                // Stores the server's order number on the orderInfo received from
                                // the Binder call. Success is sent whether or not data.orderNo is
                                // present.
                                orderInfo.setQkOrderNo(jsonData.getString("orderNo"));

                            }
                        }
                        // Sends the full reply text, not just the order number, so the client must
                        // parse it.
                        service.sendSuccess("com.torrora.android.sdk.REPAY_ORDER", json.toString());
                    } else {
                        // 请求非正常结束回调
                        dispatchResult(WalletBinder.this, "com.torrora.android.sdk.REPAY_ORDER", json);
                    }
                } catch (Exception e) {
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.REPAY_ORDER", null);
                }
            }
        };
        service.runTask(mBaseRunnable);
    }


    @Override
    public void registerCallback(QuickGameServiceCallback callback) {
        // Runs directly on the Binder thread rather than through runTask, so the listener is
        // stored before this call returns.
        service.callbacks.register(callback);
    }

    @Override
    public void unregisterCallback(QuickGameServiceCallback callback) {
        service.callbacks.unregister(callback);
    }

    /**
     * 预下单: prepares the payment with the server, then places the order as payOrder does. A
     * refusal is a PAY_ORDER failure with the server's message.
     */
    @Override
    public void prepareOrder(final QGOrderInfo orderInfo, final QGRoleInfo roleInfo) {
        service.runTask(new Runnable() {
            @Override
            public void run() {
                // createPayment runs on the task thread with the product info held by SdkCore. A
                // true result means the payment was set up and the order is placed next.
                if (ProductInfo.createPayment(service, orderInfo, roleInfo, SdkCore.getInstance().getProductInfo())) {
                    // payOrder queues a second task instead of running the request here, so order
                    // placement happens after this task ends.
                    payOrder(orderInfo, roleInfo);
                    return;
                }
                JSONObject json = null;
                try {
                    // Wraps ProductInfo.paymentError as the error object, so notifyCallback can
                    // look for error.message inside it.
                    json = new JSONObject().put("error", new JSONObject(ProductInfo.paymentError));
                } catch (JSONException e) {
                    // no message from the server: the default text
                }
                // If building json failed, it is still null here and notifyCallback falls back to
                // the default text.
                dispatchResult(WalletBinder.this, "com.torrora.android.sdk.PAY_ORDER", json);
            }
        });
    }

    /**
     * Used by the logging calls inside the tasks. TAG is public and mutable, so a change applies
     * to every later log line.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Requires a session with user data when the task runs. When the server returns an order
     * number, it is written into orderInfo before PAY_ORDER success is sent with the whole reply.
     */
    public void payOrder(final QGOrderInfo orderInfo, final QGRoleInfo roleInfo) {
        Runnable mBaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (ServiceHolder.getInstance().getSession() == null || ServiceHolder.getInstance().getSession().getUserData() == null) {
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.PAY_ORDER", null);
                    return;
                }

                try {

                    QGUserData userData = ServiceHolder.getInstance().getSession().getUserData();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("uid", userData.getUid());
                    params.put("payType", orderInfo.getPayType());
                    params.put("orderSubject", orderInfo.getOrderSubject());
                    params.put("productOrderNo", orderInfo.getProductOrderId());
                    params.put("extrasParams", orderInfo.getExtrasParams());
                    params.put("serverName", roleInfo.getServerName());
                    params.put("roleName", roleInfo.getRoleName());
                    params.put("roleLevel", roleInfo.getRoleLevel());
                    params.put("goodsId", orderInfo.getGoodsId());
                    params.put("callbackUrl", orderInfo.getCallbackURL());

                    JSONObject json = OrderApi.requestOrder(RequestBuilder.build(service, params));

                    // 判断结果
                    Log.d(getTag(),"orderPay=" + json.toString());
                    if (json.has("result") && json.getBoolean("result")) {
                        //下单成功
                        if (json.has("data")) {
                            JSONObject jsonData = json.getJSONObject("data");
                            if (jsonData.has("orderNo")) {
                                Log.d(getTag(),"orderNo==" + jsonData.getString("orderNo"));
                                orderInfo.setQkOrderNo(jsonData.getString("orderNo"));

                            }
                        }
                        service.sendSuccess("com.torrora.android.sdk.PAY_ORDER", json.toString());
                    } else {
                        // 请求非正常结束回调
                        dispatchResult(WalletBinder.this, "com.torrora.android.sdk.PAY_ORDER", json);
                    }
                } catch (Exception e) {
                    // Only this task prints the stack trace. The other tasks pass on nothing but
                    // the default failure text.
                    e.printStackTrace();
                    dispatchResult(WalletBinder.this, "com.torrora.android.sdk.PAY_ORDER", null);
                }
            }
        };
        service.runTask(mBaseRunnable);
    }

    public static void dispatchResult(WalletBinder binder, String action, JSONObject json) {
        // Static entry point used from the anonymous tasks, which pass WalletBinder.this.
        binder.notifyCallback(action, json);
    }

    /**
     * Reduces a reply to one failure message: error.message when it is present and non-empty,
     * otherwise the default connection-error string. For {"error":{"message":"Declined"}} the
     * message is Declined. For null, {"result":false}, {"error":{}} or a message of "" it is the
     * default text.
     */
    public final void notifyCallback(String action, JSONObject json) {
        String msg = null;
        if (json != null && json.has("error")) {
            try {
                msg = json.getJSONObject("error").getString("message");
            } catch (JSONException e) {
                // Reached when the message key is missing or the error value is not an object.
                msg = service.getString(ResourceLookup.Strings.errConnectService);
            }
        }

        // Also covers json without an error key, where msg is still null at this point.
        msg = TextUtils.isEmpty(msg) ? service.getString(ResourceLookup.Strings.errConnectService) : msg;
        service.sendFailure(action, msg);
    }

    /**
     * Static accessor for the service a binder wraps.
     */
    public static QuickGameAidlService getService(WalletBinder binder) {
        return binder.service;
    }
}
