/*
 * Tests the wallet service QuickGameAidlService through its bound binder. setUp starts the server,
 * signs in as "u1", binds the service and waits for the binder. It then calls the binder as a
 * QuickGameService in-process. Results arrive asynchronously on the registered Recorder, and tests
 * wait for the nth call with next(n). Results are also broadcast under actions such as PAY_ORDER,
 * with the answer in "data" or "error_data", which lastBroadcast reads. One test instead makes raw
 * Parcel transactions the way a caller in another process would.
 */
package com.torrora.android.sdk.walletipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.torrora.android.sdk.TestSupport.order;
import static com.torrora.android.sdk.TestSupport.role;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.torrora.android.sdk.TestSupport;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.service.ServiceHolder;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class WalletBinderTest {
    /**
     * The action under which pay results, and prepareOrder's errors, are broadcast.
     */
    private static final String PAY_ORDER = "com.torrora.android.sdk.PAY_ORDER";
    private SdkServer server;
    private Application app;
    private IBinder binder;
    private QuickGameService wallet;
    private final Recorder recorder = new Recorder();

    /** A client's callback: each call it gets, as "method:argument". */
    static class Recorder extends QuickGameServiceCallback.CallbackStub {
        /**
         * Callbacks add to this list while the test thread polls it in next, so access is
         * synchronised.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public void onPayResult(String r) {
            calls.add("pay:" + r);
        }

        public void onVerifyResult(String r) {
            calls.add("verify:" + r);
        }

        public void onVerifyOnStartResult(String r) {
            calls.add("verifyOnStart:" + r);
        }

        public void onRepayResult(String r) {
            calls.add("repay:" + r);
        }

        public void onError(String r) {
            calls.add("error:" + r);
        }

        public void onLoginResult(String r) {
            calls.add("login:" + r);
        }

        public void onLogout(String r) {
            calls.add("logout:" + r);
        }

        public void onExit(String r) {
            calls.add("exit:" + r);
        }

        /**
         * Waits through TestSupport.await until more than index calls have arrived, then returns
         * the call at that index. For example, next(1) waits for the second callback.
         */
        String next(int index) throws InterruptedException {
            TestSupport.await(() -> calls.size() > index);
            return calls.get(index);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.registerServices();
        TestSupport.signIn("u1");
        app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, QuickGameAidlService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // The connection is delivered asynchronously, so the test waits until onServiceConnected
        // has set the binder.
        TestSupport.await(() -> binder != null);
        // The cast succeeds because the binder bound in this process is the service's own
        // QuickGameService object, so these calls are made on it directly.
        wallet = (QuickGameService) binder;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String orderNo(String call) throws Exception {
        // Drops everything up to the first ':' (the "method:" prefix of a recorded call), parses
        // the rest as JSON and reads data.orderNo. For broadcasts, callers add an "x:" prefix so
        // the same helper applies.
        return new JSONObject(call.substring(call.indexOf(':') + 1)).getJSONObject("data").getString("orderNo");
    }

    private static String purchase(String productId, String token) throws Exception {
        // The purchase JSON passed as the first argument of the verify calls.
        return new JSONObject().put("productId", productId).put("purchaseToken", token).toString();
    }

    private String lastBroadcast(String action, String extra) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Walks from the newest broadcast backward, so the most recent one with the action wins.
        // Returns null if none matches.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra(extra);
            }
        }
        return null;
    }

    @Test
    public void payOrderReturnsTheServersOrderNumber() throws Exception {
        wallet.registerCallback(recorder);
        QGOrderInfo order = order("gem_60");
        wallet.payOrder(order, role());

        String call = recorder.next(0);
        assertTrue(call, call.startsWith("pay:"));
        String orderNo = orderNo(call);
        assertEquals("gem_60", server.orders.get(orderNo).get("goodsId"));
        // The server keeps the order under the returned number, with uid "u1" from the sign-in in
        // setUp.
        assertEquals("u1", server.orders.get(orderNo).get("uid"));
        // payOrder also writes the server's order number into the QGOrderInfo it was given.
        assertEquals(orderNo, order.getQkOrderNo());
        assertEquals(orderNo, orderNo("x:" + lastBroadcast(PAY_ORDER, "data")));
    }

    @Test
    public void repayOrderPlacesTheOrderAgain() throws Exception {
        wallet.registerCallback(recorder);
        wallet.payOrder(order("gem_60"), role());
        wallet.repayOrder(order("gem_60"), role());

        String first = orderNo(recorder.next(0));
        String again = recorder.next(1);
        assertTrue(again, again.startsWith("repay:"));
        // A repay is reported through onRepayResult, and the server gives it a new order number.
        assertNotEquals(first, orderNo(again));
    }

    @Test
    public void prepareOrderPlacesOnlyGoodsTheServerKnows() throws Exception {
        TestSupport.initSdk(Robolectric.buildActivity(Activity.class).setup().get());
        wallet.registerCallback(recorder);
        wallet.prepareOrder(order("gem_60"), role());
        String call = recorder.next(0);
        assertTrue(call, call.startsWith("pay:"));
        assertTrue(server.orders.containsKey(orderNo(call)));

        wallet.prepareOrder(order("no_such_goods"), role());
        // The server's message for unknown goods reaches onError and the PAY_ORDER broadcast's
        // error_data unchanged.
        assertEquals("error:unknown goods no_such_goods", recorder.next(1));
        assertEquals("unknown goods no_such_goods", lastBroadcast(PAY_ORDER, "error_data"));
    }

    @Test
    public void purchasesAreVerifiedAgainstTheirOrder() throws Exception {
        wallet.registerCallback(recorder);
        wallet.payOrder(order("gem_60"), role());
        String orderNo = orderNo(recorder.next(0));

        wallet.verifyGooglePlay(purchase("gem_60", "token-1"), "SIGNATURE-V3", orderNo);
        String call = recorder.next(1);
        // A purchase whose productId matches the order's goods is verified, and the answer
        // contains "AsyRequestSuccess".
        assertTrue(call, call.startsWith("verify:") && call.contains("AsyRequestSuccess"));
        wallet.verifyGooglePlayOnStart(purchase("gem_60", "token-2"), "SIGNATURE-V3", orderNo);
        call = recorder.next(2);
        assertTrue(call, call.startsWith("verifyOnStart:") && call.contains("AsyRequestSuccess"));

        // A purchase for other goods is refused, with an error that names the order.
        wallet.verifyGooglePlay(purchase("vip_month", "token-3"), "SIGNATURE-V3", orderNo);
        assertEquals("error:purchase is not for the goods of order " + orderNo, recorder.next(3));
        // token-1 was already verified by verifyGooglePlay. Reusing it in the on-start check is
        // refused, so the server tracks delivered tokens across both calls.
        wallet.verifyGooglePlayOnStart(purchase("gem_60", "token-1"), "SIGNATURE-V3", orderNo);
        assertEquals("error:purchase already delivered", recorder.next(4));
        assertEquals("purchase already delivered",
                lastBroadcast("com.torrora.android.sdk.VERIFY_GOOGLE_PLAY_ON_START", "error_data"));
    }

    @Test
    public void callsThroughParcelsReachTheServiceAndTheCallbackBinder() throws Exception {
        // A callback of another process: its binder is known only by what it receives in parcels.
        IBinder remoteCallback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return recorder.transact(code, data, reply, flags);
            }
        };
        // Registration with the callback binder written into the parcel, as a remote client would
        // send it.
        transact(QuickGameService.Stub.TRANSACTION_registerCallback, remoteCallback, null);

        Parcel reply = transact(QuickGameService.Stub.TRANSACTION_payOrder, null, order("gem_60"));
        // The reply carries the order and the role back after the call. Each is preceded by an int
        // 1 marking a non-null parcelable.
        assertEquals(1, reply.readInt());
        assertEquals("gem_60", QGOrderInfo.CREATOR.createFromParcel(reply).getGoodsId());
        assertEquals(1, reply.readInt());
        // "Knight" is the name set by TestSupport.role(), which shows the role came through the
        // parcel and back.
        assertEquals("Knight", QGRoleInfo.CREATOR.createFromParcel(reply).getRoleName());
        String call = recorder.next(0);
        assertTrue(call, call.startsWith("pay:"));

        // Unregistering by raw transaction with the same binder removes the callback that was
        // registered through it.
        transact(QuickGameService.Stub.TRANSACTION_unregisterCallback, remoteCallback, null);
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        wallet.payOrder(order("gem_60"), role());
        // The broadcast shows that the next payOrder has finished. Only then can the single
        // recorded call prove the callback was not reached.
        TestSupport.await(() -> shadowOf(app).getBroadcastIntents().size() > broadcasts);
        assertEquals(1, recorder.calls.size());
    }

    /** One call as a caller in another process makes it: a callback binder, or an order and role. */
    private Parcel transact(int code, IBinder callback, QGOrderInfo order) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The service's stub checks this descriptor before it reads any arguments.
        data.writeInterfaceToken("com.torrora.android.sdk.wallet.IQuickGameService");
        // Callback calls carry only the binder. Order calls carry the order and the role, each
        // behind an int 1 presence flag.
        if (order == null) {
            data.writeStrongBinder(callback);
        } else {
            data.writeInt(1);
            order.writeToParcel(data, 0);
            data.writeInt(1);
            role().writeToParcel(data, 0);
        }
        // transact returns false for a code the stub does not handle.
        assertTrue(binder.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        // After rewinding, readException rethrows any exception the service wrote into the reply.
        // Otherwise it consumes the no-exception header, leaving the return values to read.
        reply.readException();
        return reply;
    }

    @Test
    public void failuresWithoutAnAnswerGiveTheDefaultText() throws Exception {
        // The text expected when a call gets no answer from the server.
        String text = app.getString(app.getResources().getIdentifier("qg_err_connect_service", "string", app.getPackageName()));
        wallet.registerCallback(recorder);

        // With no session, payOrder fails before any server answer and reports the default text.
        ServiceHolder.getInstance().setSession(null);
        wallet.payOrder(order("gem_60"), role());
        assertEquals("error:" + text, recorder.next(0));

        TestSupport.signIn("u1");
        server.stop();
        wallet.repayOrder(order("gem_60"), role());
        // The user is signed in again, but the server is stopped, so the repay gets no answer and
        // falls back to the same text. The text appears both in the callback and in the
        // REPAY_ORDER broadcast.
        assertEquals("error:" + text, recorder.next(1));
        assertEquals(text, lastBroadcast("com.torrora.android.sdk.REPAY_ORDER", "error_data"));
    }
}
