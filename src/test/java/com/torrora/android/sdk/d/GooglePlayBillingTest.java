/*
 * Drives the Google Play payment path end to end under Robolectric: the game initializes the SDK
 * and pays. Each test then checks what the pay and subscription listeners heard, what the server
 * recorded, which purchases the billing client still owns, what the "quickOrder" preferences hold,
 * and how many not-paying verification broadcasts went out. setUp resets GooglePlayBilling's
 * static fields and SdkCore's listeners, because that state outlives a single test. leftOver seeds
 * a paid purchase with its server order and saved record, as if an earlier run had stopped between
 * paying and delivering.
 */
package com.torrora.android.sdk.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrora.android.sdk.TestSupport.order;
import static com.torrora.android.sdk.TestSupport.role;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.TestSupport;
import com.torrora.android.sdk.net.OrderApi;
import com.torrora.android.sdk.net.RequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {
    /**
     * Same text as PaymentService.ACTION_VERIFY_ON_NOT_PAYING; the receiver filters on it to
     * collect verification results that arrive outside a payment.
     */
    private static final String NOT_PAYING = "com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_NOT_PAYING";
    private SdkServer server;
    private Application app;
    private Activity game;
    /** What the game's pay and subscription listeners heard. */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /** The VERIFY_GOOGLE_PLAY_ON_NOT_PAYING broadcasts, as the app's receivers get them. */
    private final List<Intent> notPaying = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Points the SDK's first host at the local server, so every OrderApi call made in a test
        // reaches it.
        server = TestSupport.startServer();
        // Without this, binding the wallet or payment service finds nothing and billing never
        // starts.
        TestSupport.registerServices();
        // The same uid that leftOver places its orders under.
        TestSupport.signIn("u1");
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notPaying.add(intent);
            }
        }, new IntentFilter(NOT_PAYING), Context.RECEIVER_NOT_EXPORTED);
        // Clearing these makes initSdk bind and register again, as on a fresh start.
        GooglePlayBilling.verifyReceiver = null;
        GooglePlayBilling.subscriptionPending = false;
        GooglePlayBilling.billingClient = null;
        GooglePlayBilling.paymentService = null;
        // The billing store is shared between clients, since leftOver's separate client plants
        // purchases that the SDK's client later finds. Consuming whatever an earlier test left
        // lets owned() start empty.
        BillingClient store = BillingClient.newBuilder(app).build();
        for (Purchase left : store.queryPurchases("inapp").getPurchasesList()) {
            store.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(left.getPurchaseToken()).build(), (result, token) -> { });
        }
        SdkCore.getInstance().setPayListener(new SdkCore.PayListener() {
            @Override
            public void onPaySuccess(String productOrderId, String orderNo, String extrasParams) {
                heard.add("success " + productOrderId + " " + orderNo + " " + extrasParams);
            }

            @Override
            public void onPayFailed(String productOrderId, String orderNo, String message) {
                heard.add("failed " + productOrderId + " " + message);
            }
        });
        // Only the test that sets a subscription listener hears subscriptions.
        SdkCore.getInstance().setSubListener(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The game starts the SDK; billing has started when the payment service is bound. */
    private void initSdk() throws Exception {
        TestSupport.initSdk(game);
        TestSupport.await(() -> GooglePlayBilling.getPaymentService() != null);
    }

    /** The game pays; Android starts the pay activity that SdkCore.pay asked for. */
    private GooglePlayPayActivity pay(String goodsId) {
        SdkCore.getInstance().pay(game, order(goodsId), role());
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(GooglePlayPayActivity.class, started).setup().get();
    }

    private List<Purchase> owned(String type) {
        return GooglePlayBilling.getBillingClient().queryPurchases(type).getPurchasesList();
    }

    /** Left from an earlier run of the app: a paid purchase, its order, and its "quickOrder" record. */
    private Purchase leftOver(String sku, String type, String orderGoods) throws Exception {
        final Purchase[] bought = new Purchase[1];
        // A separate client plays the earlier run, and its listener keeps the first purchase of
        // the flow.
        BillingClient client = BillingClient.newBuilder(app).setListener((result, list) -> bought[0] = list.get(0)).build();
        // Makes the next flow pay; without it a flow ends cancelled, as
        // cancelledOrRefusedPaymentsFail shows.
        BillingClient.payNextFlow();
        client.launchBillingFlow(game, BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails(sku, type)).build());
        TestSupport.await(() -> bought[0] != null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", "u1");
        params.put("goodsId", orderGoods);
        // The order is placed for orderGoods, which may differ from sku; that mismatch is how the
        // tests make the server refuse verification.
        String orderNo = OrderApi.requestOrder(RequestBuilder.build(app, params)).getJSONObject("data").getString("orderNo");
        GooglePlayBilling.withActivity(game);
        OrderBinder.bind(null, orderNo);
        // commit writes synchronously, so the record is on disk before init reads it.
        prefs().edit().putString("sku", sku).putString("productOrderId", "game-order-3").putString("extrasParams", "extra-3").commit();
        return bought[0];
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
    }

    private int broadcasts(String extra) {
        int count = 0;
        for (Intent intent : notPaying) {
            // Successes carry "data" and failures carry "error_data", so counting one extra counts
            // one kind of outcome.
            count += intent.hasExtra(extra) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReported() throws Exception {
        initSdk();
        BillingClient.payNextFlow();
        GooglePlayPayActivity payment = pay("gem_60");

        // The listener gets the server's orderNo, which the pay activity also holds as orderNum,
        // plus the game's own order id and extras from TestSupport.order.
        TestSupport.await(() -> !heard.isEmpty());
        String orderNo = payment.orderNum;
        assertEquals("success game-order-7 " + orderNo + " extra-7", heard.get(0));
        assertEquals("gem_60", server.orders.get(orderNo).get("goodsId"));
        assertTrue(server.lastRequests.get("/v1/order/verifyGooglePurchase").get("purchaseData").contains("gem_60"));
        // Nothing is owned and the saved record is empty: the purchase was consumed after it was
        // verified.
        assertTrue(owned("inapp").isEmpty());
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(payment.isFinishing());
    }

    @Test
    public void cancelledOrRefusedPaymentsFail() throws Exception {
        initSdk();
        // Without payNextFlow the flow ends cancelled, and the listener hears the message
        // "cancel".
        GooglePlayPayActivity payment = pay("gem_60");
        TestSupport.await(() -> !heard.isEmpty());
        assertEquals("failed game-order-7 cancel", heard.get(0));
        assertTrue(payment.isFinishing());
        assertTrue(owned("inapp").isEmpty());

        // Unknown goods fail with a message naming them, and the activity still finishes.
        payment = pay("no_such_goods");
        TestSupport.await(() -> heard.size() > 1);
        assertEquals("failed game-order-7 unknown goods no_such_goods", heard.get(1));
        assertTrue(payment.isFinishing());
    }

    @Test
    public void purchaseLeftFromAnEarlierRunIsDeliveredAtInit() throws Exception {
        // The order's goods match the sku, so the server accepts the purchase and init delivers it
        // without any pay call.
        leftOver("gem_60", "inapp", "gem_60");

        initSdk();

        TestSupport.await(() -> !heard.isEmpty());
        // No pay activity exists in this test, so the order number comes from the server's record
        // of the verify request.
        String quickNum = server.lastRequests.get("/v1/order/verifyGooglePurchase").get("orderNum");
        assertEquals("success game-order-3 " + quickNum + " extra-3", heard.get(0));
        // Exactly one success broadcast: delivery at init goes through the not-paying path.
        assertEquals(1, broadcasts("data"));
        assertTrue(owned("inapp").isEmpty());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void purchaseTheServerRefusesStaysOwned() throws Exception {
        // Ordered as vip_month but bought as gem_60, so verification fails.
        Purchase purchase = leftOver("gem_60", "inapp", "vip_month");

        initSdk();

        // One failure broadcast with no listener call, and the purchase stays owned under the same
        // token.
        TestSupport.await(() -> broadcasts("error_data") == 1);
        assertEquals(purchase.getPurchaseToken(), owned("inapp").get(0).getPurchaseToken());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void subscriptionIsReportedVerifiedAndAcknowledgedOnResume() throws Exception {
        Purchase subscription = leftOver("vip_month", "subs", "vip_month");
        initSdk();
        // Set only after init; the report it receives comes from the pay activity's resume.
        SdkCore.getInstance().setSubListener((sku, payload, autoRenewing, acknowledged) ->
                heard.add("sub " + sku + " " + autoRenewing + " " + acknowledged));

        pay("gem_60");

        TestSupport.await(() -> subscription.isAcknowledged() && heard.size() == 2);
        // The subscription is reported before it is acknowledged (false), and it is heard before
        // the cancelled payment fails.
        assertEquals("sub vip_month true false", heard.get(0));
        assertEquals("failed game-order-7 cancel", heard.get(1));
        assertEquals(1, broadcasts("data"));
    }

    @Test
    public void resumeQueryRepeatsUntilCancelledAndReleaseLetsGo() throws Exception {
        leftOver("gem_60", "inapp", "vip_month");
        initSdk();
        TestSupport.await(() -> broadcasts("error_data") == 1);
        GooglePlayBilling billing = GooglePlayBilling.withActivity(game);

        billing.resumeQuery();
        // Each repeat of the resumed query verifies the refused purchase again, taking the failure
        // count from 1 to 3.
        TestSupport.await(() -> broadcasts("error_data") == 3);
        billing.cancelQueryTimer();
        // Waits 5.5 s and drains the looper, then shows that no further failure arrives after
        // cancelling.
        Thread.sleep(5500);
        TestSupport.await(() -> true);
        assertEquals(3, broadcasts("error_data"));

        // Two receivers: the test's own and billing's verifyReceiver. release unregisters
        // billing's receiver and unbinds the payment service.
        assertEquals(2, shadowOf(app).getRegisteredReceivers().size());
        billing.release();
        assertNull(GooglePlayBilling.verifyReceiver);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        assertFalse(billing.serviceBound);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(billing.serviceConnection));
    }
}
