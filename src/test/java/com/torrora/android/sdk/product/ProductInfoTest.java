/*
 * Tests ProductInfo against a local SdkServer that each test starts fresh. The server answers from
 * its `settings` JSON and records each request's form in `lastRequests`, keyed by path. init()
 * goes through TestSupport.initSdk, posts device data to /v1/product/init and keeps the parsed
 * result. Most results land in static fields of ProductInfo and SdkCore, so each assertion reads
 * what the latest parse or call wrote. tearDown resets `SdkCore.needAmount` so that a value set in
 * one test does not carry into the next.
 */
package com.torrora.android.sdk.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;

import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.TestSupport;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {
    /**
     * Local server: its `settings` JSON shapes the answers, and `lastRequests` holds the form
     * fields of the latest request to each path.
     */
    private SdkServer server;
    private Application app;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.registerServices();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Points SdkCore at the test application, so code that reads SdkCore's context sees the
        // Robolectric app and its shadowed package manager.
        SdkCore.getInstance().context = app;
    }

    @After
    public void tearDown() {
        server.stop();
        // needAmount is static, and createPayment sets it to true. Without this reset, later tests
        // would send amount and currency.
        SdkCore.needAmount = false;
    }

    /**
     * Returns whatever TestSupport.initSdk yields, which is null when the server's product answer
     * cannot be parsed (see the end of the first test).
     */
    private ProductInfo init() throws Exception {
        return TestSupport.initSdk(game);
    }

    /**
     * Registers a package named com.google.android.gms with the shadow package manager. After
     * this, the branches that depend on Play services change: ismobiledevice becomes "1",
     * pushToken and gaid are filled, and two more login types count.
     */
    private void installGooglePlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    @Test
    public void initSendsDeviceDataAndKeepsTheProductData() throws Exception {
        // The server's answer for this ANDROID_ID sets blistFlag to 1. A second init with another
        // id sets it back to 0.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "blacklisted-device");

        ProductInfo info = init();

        assertNotNull(info);
        assertSame(info, SdkCore.getInstance().getProductInfo());
        // The server's settings give this package exactly one pay type, and its id is 7.
        assertEquals(1, info.payTypes.size());
        assertEquals(7, info.payTypes.get(0).getPayTypeId());
        assertEquals("http://127.0.0.1/center", ProductInfo.webUrl);
        assertEquals("127.0.0.1", ProductInfo.requestIp);
        assertEquals(1, ProductInfo.blistFlag);
        Map<String, String> sent = server.lastRequests.get("/v1/product/init");
        assertEquals("android", sent.get("osName"));
        assertEquals("blacklisted-device", sent.get("androidId"));
        assertEquals(app.getPackageName(), sent.get("packageName"));
        // This is "0" because no Play services package is installed yet. After
        // installGooglePlayServices the firebase test sees "1".
        assertEquals("0", sent.get("ismobiledevice"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "some-device");
        assertNotNull(init());
        // blistFlag is rewritten on every init, not kept from the earlier blacklisted answer.
        assertEquals(0, ProductInfo.blistFlag);

        // Removing payTypes from the server's init answer makes init return null. parse treats
        // payTypes as required (compare the webUrl-only case below).
        server.settings.getJSONObject("products").getJSONObject(app.getPackageName()).getJSONObject("init").remove("payTypes");
        assertNull(init());
        // With no product entry for the package at all, init also yields null.
        server.settings.getJSONObject("products").remove(app.getPackageName());
        assertNull(init());
    }

    @Test
    public void firebaseTokenIsSentWhenTheAppAsksForIt() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putBoolean("needGetFirebaseToken", true);
        // The flag is placed in the package's applicationInfo.metaData, which is where the SDK
        // looks it up.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        assertNotNull(init());
        // The app asks for a token, but without Play services the pushToken field is sent as an
        // empty string.
        assertEquals("", server.lastRequests.get("/v1/product/init").get("pushToken"));

        installGooglePlayServices();
        assertNotNull(init());
        Map<String, String> sent = server.lastRequests.get("/v1/product/init");
        assertFalse(sent.get("pushToken").isEmpty());
        assertFalse(sent.get("gaid").isEmpty());
        assertEquals("1", sent.get("ismobiledevice"));
    }

    @Test
    public void loginTypesAreMatchedOnTheArrayText() throws Exception {
        // Login types arrive as quoted strings. A removeEmail node of 0 leads to emailRemovable
        // being true.
        String data = "{\"nodes\":{\"removeEmail\":0},\"loginTypes\":[\"12\",\"8\",\"17\"],\"payTypes\":[]}";
        assertNotNull(ProductInfo.parse(data));
        assertTrue(ProductInfo.loginType12Enabled);
        assertTrue(ProductInfo.emailRemovable);
        assertFalse(ProductInfo.loginTypeOneEnabled);
        assertFalse(ProductInfo.googlePlusEnabled);
        assertFalse(ProductInfo.playGamesEnabled);
        // Without Play services the types in this data add nothing to loginTypeCount.
        assertEquals(0, ProductInfo.loginTypeCount);

        // Parsing the same data again with Play services installed turns on the two flags tied to
        // it, and the count goes from 0 to 2.
        installGooglePlayServices();
        ProductInfo.parse(data);
        assertTrue(ProductInfo.googlePlusEnabled);
        assertTrue(ProductInfo.playGamesEnabled);
        assertEquals(2, ProductInfo.loginTypeCount);

        // A bare number 1 does not enable type one, but the quoted "6" enables Facebook login.
        // loginType12Enabled drops back to false, so each parse rewrites the flags.
        ProductInfo.parse("{\"loginTypes\":[1,\"6\"],\"payTypes\":[]}");
        assertFalse(ProductInfo.loginTypeOneEnabled);
        assertTrue(ProductInfo.fbLoginEnabled);
        assertFalse(ProductInfo.loginType12Enabled);
        // Only the quoted form "1" turns loginTypeOneEnabled on.
        ProductInfo.parse("{\"loginTypes\":[\"1\"],\"payTypes\":[]}");
        assertTrue(ProductInfo.loginTypeOneEnabled);
    }

    @Test
    public void parseKeepsOrReplacesWhatTheDataSays() throws Exception {
        // With serverInfo 1, each serverInfoData entry becomes a map, and its "title" is stored
        // under "name".
        ProductInfo.parse("{\"nodes\":{\"serverInfo\":1,\"serverInfoData\":[{\"id\":\"3\",\"title\":\"S3\"}]},\"payTypes\":[]}");
        assertEquals(1, ProductInfo.serverInfos.size());
        assertEquals("S3", ProductInfo.serverInfos.get(0).get("name"));
        // With serverInfo 0 the earlier list stays as it was, even though serverInfoData is empty.
        ProductInfo.parse("{\"nodes\":{\"serverInfo\":0,\"serverInfoData\":[]},\"payTypes\":[]}");
        assertEquals(1, ProductInfo.serverInfos.size());

        // lightPackage fields are stored in a bean whose getters carry other names: packageName
        // becomes getOrderNum, versionNum becomes getState as an int, signKey becomes getSku, and
        // downloadUrl becomes getExtraInfo. A version of "bad" leaves getVersion null.
        ProductInfo info = ProductInfo.parse("{\"payTypes\":[],\"lightPackage\":{\"mustUpdate\":\"1\",\"packageName\":\"com.light\","
                + "\"versionNum\":\"12\",\"signKey\":\"key\",\"downloadUrl\":\"http://127.0.0.1/light.apk\"},\"version\":\"bad\"}");
        assertTrue(info.getLightPackage().isReady());
        assertEquals("com.light", info.getLightPackage().getOrderNum());
        assertEquals(12, info.getLightPackage().getState());
        assertEquals("key", info.getLightPackage().getSku());
        assertEquals("http://127.0.0.1/light.apk", info.getLightPackage().getExtraInfo());
        assertNull(info.getVersion());
        assertNotNull(info.payTypes);
        // When versionNum is absent, the light package's state stays 0.
        assertEquals(0, ProductInfo.parse("{\"payTypes\":[],\"lightPackage\":{\"mustUpdate\":\"1\"}}").getLightPackage().getState());

        // Without payTypes, parse returns null even when other fields such as webUrl are present.
        assertNull(ProductInfo.parse("{\"webUrl\":\"http://127.0.0.1/other\"}"));
    }

    @Test
    public void parcelKeepsIdVersionConfigAndPayTypes() throws Exception {
        // Parses the server's init JSON directly, so this test needs no network round trip through
        // init.
        ProductInfo info = ProductInfo.parse(server.settings.getJSONObject("products")
                .getJSONObject(app.getPackageName()).getJSONObject("init").toString());
        ProductInfo.setProductId(info, "product-1");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first byte written.
        parcel.setDataPosition(0);

        // createFromParcel must read fields in the order writeToParcel wrote them. The asserts
        // check that id, version, config and pay types all survive the round trip.
        ProductInfo copy = ProductInfo.CREATOR.createFromParcel(parcel);

        assertEquals("product-1", copy.productId);
        assertEquals("1.0.0", copy.getVersion().versionName);
        assertEquals(1, copy.getVersion().versionNo);
        assertFalse(copy.getProductConfig().isSandbox());
        assertEquals(1, copy.payTypes.size());
        assertEquals("Google Play", copy.payTypes.get(0).getPayName());
    }

    @Test
    public void createPaymentAsksTheServerForTheGoods() throws Exception {
        QGOrderInfo order = new QGOrderInfo();
        order.setGoodsId("gem_60");
        order.setAmount(6.0);
        order.setSuggestCurrency("USD");
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleLevel("30");
        // A fresh instance, which receives otherPayType and payFast from the order answer.
        ProductInfo info = new ProductInfo();

        // Returns true when the server creates the order, and stores h5ApiUrl in a static field.
        assertTrue(ProductInfo.createPayment(app, order, role, info));
        assertEquals("1", info.getOtherPayType());
        assertEquals("7", info.getPayFast());
        assertEquals("http://127.0.0.1/h5/pay", ProductInfo.h5ApiUrl);
        Map<String, String> sent = server.lastRequests.get("/v1/order/create");
        assertEquals("30", sent.get("roleLevel"));
        // While needAmount is false, the amount and currency fields are left out of the order
        // request.
        assertFalse(sent.containsKey("amount"));
        assertFalse(sent.containsKey("currency"));

        // With needAmount on, the order's double 6.0 is sent as the text "6.0", and the suggested
        // currency goes along as "USD".
        SdkCore.needAmount = true;
        assertTrue(ProductInfo.createPayment(app, order, role, info));
        sent = server.lastRequests.get("/v1/order/create");
        assertEquals("6.0", sent.get("amount"));
        assertEquals("USD", sent.get("currency"));

        order.setGoodsId("no_such_goods");
        // For goods the server does not know, createPayment returns false and keeps the server's
        // message in the static paymentError.
        assertFalse(ProductInfo.createPayment(app, order, role, info));
        assertTrue(ProductInfo.paymentError.contains("unknown goods no_such_goods"));
    }

    @Test
    public void backupHostAndNoticeComeFromTheServer() throws Exception {
        assertEquals("http://127.0.0.1:18080", ProductInfo.getBackupUrl(app));

        // Writes the server's notice into SdkCore's static noticeContent and noticeShowNode.
        ProductInfo.fetchNoticeMessage(app);
        assertEquals("Server maintenance at 02:00", SdkCore.noticeContent);
        assertEquals(1, SdkCore.noticeShowNode);
    }
}
