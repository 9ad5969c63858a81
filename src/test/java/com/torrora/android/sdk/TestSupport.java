package com.torrora.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.k.ServerConfig;
import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.service.ServiceHolder;
import com.torrora.android.sdk.service.Session;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * What the tests do in Android's and the game's place: the server stand-in, the bind table, the
 * signed-in user, and waiting while the main looper runs.
 */
public final class TestSupport {

    public static SdkServer startServer() throws Exception {
        SdkServer server = SdkServer.start();
        ServerConfig.hosts[0] = server.url();
        return server;
    }

    /** What Android does for the SDK's services in the manifest: binding finds them. */
    public static void registerServices() {
        Application app = RuntimeEnvironment.getApplication();
        register(app, QuickGameAidlService.class, null);
        register(app, QuickGameSdkService.class, QuickGameSdkService.ACTION_PAYMENT_SERVICE);
    }

    private static void register(Application app, Class<? extends Service> service, String action) {
        Intent intent = new Intent(app, service).setAction(action);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }

    /** What the game orders: the goods, its own order id and extras, and the role that pays. */
    public static QGOrderInfo order(String goodsId) {
        QGOrderInfo order = new QGOrderInfo();
        order.setGoodsId(goodsId);
        order.setProductOrderId("game-order-7");
        order.setExtrasParams("extra-7");
        order.setOrderSubject("60 gems");
        order.setAmount(0.99);
        return order;
    }

    public static QGRoleInfo role() {
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Knight");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("Server 1");
        return role;
    }

    public static void signIn(String uid) {
        QGUserData user = new QGUserData();
        user.setUid(uid);
        ServiceHolder.getInstance().setSession(new Session(user));
    }

    /** Runs SdkCore.init as the game does: the ProductInfo its callback got, or null on failure. */
    public static ProductInfo initSdk(Activity game) throws InterruptedException {
        final Object[] result = new Object[1];
        SdkCore.getInstance().init(game, new ProductInfo.Callback() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                result[0] = productInfo;
            }

            @Override
            public void onFailure() {
                result[0] = "failed";
            }
        });
        await(() -> result[0] != null);
        return result[0] instanceof ProductInfo ? (ProductInfo) result[0] : null;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private TestSupport() {
    }
}
