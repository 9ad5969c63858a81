/*
 * Runs the SDK's init from start to finish inside Robolectric. It starts a local SdkServer, points
 * ServerConfig.hosts[0] at it and registers the two SDK services so that bindService reaches them,
 * then calls SdkCore.init from a built Activity. The callback only records the ProductInfo and
 * raises a done flag. The test thread drives the main looper until that flag is set or 20 seconds
 * pass. It then stops the server and fails with an AssertionError when no ProductInfo came back;
 * otherwise it prints the pay types and ProductInfo's static login, web and blacklist values.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.c.PayType;
import com.torrora.android.sdk.k.ServerConfig;
import com.torrora.android.sdk.product.ProductInfo;
import com.torrora.android.sdk.service.QuickGameSdkService;
import com.torrora.android.sdk.wallet.QuickGameAidlService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * The start: a game, played here by Robolectric, starts the SDK against the server stand-in and
 * prints the product's start-up data that came back. Only the game's and Android's part is written
 * here; the rest is the SDK's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        // This must come before init, because each OrderApi request reads hosts[0] when it is
        // sent; without it, requests go to the default address.
        ServerConfig.hosts[0] = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // What Android does for the services in the manifest: binding finds them.
        register(app, QuickGameAidlService.class, null);
        register(app, QuickGameSdkService.class, QuickGameSdkService.ACTION_PAYMENT_SERVICE);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous callback write values that the test thread reads,
        // since locals captured by an inner class must be effectively final.
        final ProductInfo[] result = new ProductInfo[1];
        final boolean[] done = new boolean[1];
        SdkCore.getInstance().init(game, new ProductInfo.Callback() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                result[0] = productInfo;
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        // Each pass idles the main looper for 50 ms of virtual time, which runs posted tasks such
        // as the billing start. It then sleeps 50 ms of real time so background work can move on.
        // After 20000 ms of wall time the loop gives up, leaving result null for the failure
        // branch.
        for (long end = System.currentTimeMillis() + 20000; !done[0] && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The server is stopped before the result is checked, so it is shut down on both the
        // success and the failure path.
        server.stop();
        if (result[0] == null) {
            System.out.println("SDK start failed: the server gave no product data");
            throw new AssertionError("init failed");
        }
        System.out.println("SDK started against " + server.url());
        for (PayType payType : result[0].payTypes) {
            System.out.println("  pay type " + payType.getPayTypeId() + ": " + payType.getPayName());
        }
        // These login and web values are static fields of ProductInfo, not of the returned
        // instance.
        System.out.println("  login types " + ProductInfo.loginTypes + " (facebook " + ProductInfo.fbLoginEnabled
                + ", google " + ProductInfo.googlePlusEnabled + ", type 1 " + ProductInfo.loginTypeOneEnabled
                + ", type 9 " + ProductInfo.loginType9Enabled + ")");
        System.out.println("  web address " + ProductInfo.webUrl);
        System.out.println("  sandbox " + result[0].getProductConfig().isSandbox() + ", blacklisted " + ProductInfo.blistFlag);
    }

    /**
     * Creates the service with an intent carrying the given action (null for none) and passes that
     * same intent to onBind. The shadow application then returns the resulting binder to any
     * bindService call for this component.
     */
    private static void register(Application app, Class<? extends Service> service, String action) {
        Intent intent = new Intent(app, service).setAction(action);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service, intent).create().get().onBind(intent));
    }
}
