/*
 * Fetches the SDK's startup configuration from the server, parses it into a ProductInfo instance
 * plus many process-wide static flags, and also places orders, reads the blacklist flag and loads
 * notices. fetchProductInfo may first wait for a Firebase instance ID token. It then calls
 * requestProductInfo, which on a worker thread posts device parameters, queries the blacklist with
 * the same request map, and passes the response data to parse. parse fills instance fields such as
 * pay types, config, version and light package, and overwrites statics such as the login flags,
 * server list and web URL, so the last call to parse decides what every caller reads.
 * createPayment later updates otherPayType, payFast and h5ApiUrl from an order response, and
 * instances can cross component boundaries as Parcelables.
 */
package com.torrora.android.sdk.product;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.c.OrderState;
import com.torrora.android.sdk.c.PayType;
import com.torrora.android.sdk.net.OrderApi;
import com.torrora.android.sdk.net.RequestBuilder;
import com.torrora.android.sdk.device.DeviceUtils;
import com.torrora.android.sdk.SdkCore;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo implements Parcelable {
    /**
     * Set only when the response has a payTypes key. Every non-null result of parse has it
     * non-null, which writeToParcel relies on.
     */
    public ArrayList<PayType> payTypes;
    public Version version;
    public String productId;
    /**
     * These start empty, are filled by parse from otherpayType and payFast, and may be replaced
     * again by createPayment from othpy_type and firstPy.
     */
    public String otherPayType = "";
    public String payFast = "";
    /**
     * Stays null unless the response contains a lightPackage object.
     */
    public OrderState lightPackage;
    public ProductConfig productConfig;

    /**
     * Statics are only overwritten when their key is present, so a response without the key keeps
     * the value from an earlier parse.
     */
    public static String requestIp = "";
    public static String h5ApiUrl = "";

    /**
     * Cleared at the start of every createPayment and set to the server's error text when the
     * order request reports failure.
     */
    public static String paymentError = "";

    public static int blistFlag = 0; //是否白名单用户，1表示黑名单，0表示正常
    public static int notGift = 0; //渠道屏蔽礼包；1=>[屏蔽]，0=>[打开]
    public static JSONArray loginTypes; //允许的登陆注册方式，优先
    public static int loginTypeCount = 0;//loginTypes中登陆方式个数
    /**
     * These flags are rewritten by each parse that has loginTypes. Without loginTypes, only the
     * fb, Google and type 9 flags change and the rest keep earlier values.
     */
    public static boolean loginTypeOneEnabled;
    public static boolean fbLoginEnabled, googlePlusEnabled, loginType9Enabled;
    public static boolean playGamesEnabled, loginType10Enabled, loginType11Enabled, loginType14Enabled;
    public static boolean loginType12Enabled, emailRemovable;  //是否可以注销
    public static int showShare; //是否展示分享入口
    public static int showDiscount; //是否展示折扣信息

    public static int serverInfoFlag = 0; //区服信息flag
    /**
     * Set to 1 when a non-null webUrl arrives and never set back to 0 in this class.
     */
    public static int hasWebUrl = 0;
    public static String webUrl = "";  //中转页url
    /**
     * Replaced by a new list only when serverInfo equals 1. Each entry maps id to the element's
     * id, name to its title, and boolean to true.
     */
    public static List<HashMap<String, Object>> serverInfos; //区服信息数组

    /**
     * These static setters return the value they assign and are used by CREATOR to rebuild an
     * instance.
     */
    public static ProductConfig setProductConfig(ProductInfo productInfo, ProductConfig newProductConfig) {
        productInfo.productConfig = newProductConfig;
        return newProductConfig;
    }

    /**
     * Returns null for empty input, for a missing payTypes key or for any JSONException. Statics
     * assigned before that return keep their new values.
     */
    public static ProductInfo parse(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        ProductInfo productInfo = new ProductInfo();
        try {
            JSONObject dataJson = new JSONObject(jsonData);
            Log.d("QGProductInfo", "dataJson===" + dataJson.toString());
            JSONArray serverInfoData;
            HashMap<String, Object> map;

            if (dataJson.has("nodes")) {
                Log.d("QGProductInfo", "serverInfo data");
                JSONObject nodes = dataJson.getJSONObject("nodes");
                Log.d("QGProductInfo", "nodes.length====" + nodes.length());
                if (nodes.has("serverInfo")) {
                    serverInfoFlag = nodes.getInt("serverInfo");
                    // Any other serverInfo value leaves serverInfos as it was, which may be a list
                    // from an earlier response.
                    if (serverInfoFlag == 1) {//有区服信息
                        serverInfos = new ArrayList<>();
                        if (nodes.has("serverInfoData")) {
                            serverInfoData = nodes.getJSONArray("serverInfoData");
                            Log.d("QGProductInfo", "serverInfoData.length==" + serverInfoData.length());
                            if (serverInfoData.length() > 0) {
                                Log.d("QGProductInfo", "serverInfoData==" + serverInfoData.toString());
                                for (int i = 0; i < serverInfoData.length(); i++) {
                                    map = new HashMap<>();
                                    // Each element must be an object with id and title. A missing
                                    // key throws JSONException, and parse then returns null.
                                    JSONObject one = (JSONObject) serverInfoData.get(i);
                                    Log.d("QGProductInfo", "one===" + one.toString());
                                    Log.d("QGProductInfo", "one id===" + one.getString("id"));
                                    Log.d("QGProductInfo", "one title===" + one.getString("title"));
                                    map.put("id", one.getString("id"));
                                    map.put("name", one.getString("title"));
                                    map.put("boolean", true);
                                    serverInfos.add(map);
                                }
                                Log.d("QGProductInfo", "final list : " + serverInfos.toString());
                            }
                        }
                    }
                }

                if (nodes.has("deleteAccount")) {
                    int deleteAccount = nodes.getInt("deleteAccount");
                    Log.d("QGProductInfo", "deleteAccount==" + deleteAccount);
                    productInfo.setDeleteAccount(deleteAccount);
                }
                if (nodes.has("removeEmail")) {
                    int removeEmail = nodes.getInt("removeEmail");
                    // Nodes are handled before loginTypes, so a later loginTypes containing 12
                    // sets emailRemovable to true whatever removeEmail said.
                    if (removeEmail == 1) {
                        emailRemovable = true;
                    } else {
                        emailRemovable = false;
                    }
                    Log.d("QGProductInfo", "removeEmail==" + emailRemovable);
                }
            }

            if (dataJson.has("loginTypes")) {
                // loginTypeCount is reset only here. Types 1 and 12 set flags but are never
                // counted. Types 8 and 17 are counted only when the Google Play services check returns 0.
                loginTypeCount = 0;
                loginTypes = dataJson.getJSONArray("loginTypes");
                Log.d("QGProductInfo", "loginTypes===" + loginTypes);
                // Matching is done on the array's serialized text. For example, ["12","6"] sets
                // loginType12Enabled and fbLoginEnabled, finds no other value, and ends with
                // loginTypeCount 1, because type 12 is never counted.
                if (loginTypes.toString().contains("12")) {
                    loginType12Enabled = true;
                    emailRemovable = true;
                } else {
                    loginType12Enabled = false;
                }
                if (loginTypes.toString().contains("9")) {
                    loginTypeCount++;
                    loginType9Enabled = true;
                } else {
                    loginType9Enabled = false;
                }
                if (loginTypes.toString().contains("6")) {
                    loginTypeCount++;
                    fbLoginEnabled = true;
                } else {
                    fbLoginEnabled = false;
                }
                if (loginTypes.toString().contains("8")) {
                    // A result of 0 is ConnectionResult.SUCCESS, meaning Play services are usable
                    // on this device. The context comes from the SdkCore singleton.
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SdkCore.getInstance().getContext()) == 0) {
                        Log.e("QGProductInfo", "支持google");
                        loginTypeCount++;
                        googlePlusEnabled = true;
                    } else {
                        Log.e("QGProductInfo", "不支持google，不显示Google+");
                        googlePlusEnabled = false;
                    }
                } else {
                    googlePlusEnabled = false;
                }

                if (loginTypes.toString().contains("17")) {
                    //支持play游戏登陆
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(SdkCore.getInstance().getContext()) == 0) {
                        Log.e("QGProductInfo", "支持google");
                        loginTypeCount++;
                        playGamesEnabled = true;
                    } else {
                        Log.e("QGProductInfo", "不支持google,不显示Play游戏");
                        playGamesEnabled = false;
                    }
                } else {
                    playGamesEnabled = false;
                }

                // The quotes make this match only a string element that is exactly "1", so "10" or
                // "11" do not turn it on, and neither does a numeric 1.
                if (loginTypes.toString().contains("\"1\"")) {
                    loginTypeOneEnabled = true;
                } else {
                    loginTypeOneEnabled = false;
                }
                if (loginTypes.toString().contains("10")) {
                    loginTypeCount++;
                    loginType10Enabled = true;
                } else {
                    loginType10Enabled = false;
                }
                if (loginTypes.toString().contains("11")) {
                    loginTypeCount++;
                    loginType11Enabled = true;
                } else {
                    loginType11Enabled = false;
                }
                if (loginTypes.toString().contains("14")) {
                    loginTypeCount++;
                    loginType14Enabled = true;
                } else {
                    loginType14Enabled = false;
                }
            } else {
                // In this default branch loginTypeCount and the other login flags keep whatever
                // they held before.
                Log.d("QGProductInfo", "missing loginTypes，only show default fb login");
                fbLoginEnabled = true;
                googlePlusEnabled = false;
                loginType9Enabled = false;
            }

            if (dataJson.has("isNotGift")) {
                notGift = dataJson.getInt("isNotGift");
            }
            if (dataJson.has("showShare")) {
                showShare = dataJson.getInt("showShare");
            }
            if (dataJson.has("showDiscount")) {
                showDiscount = dataJson.getInt("showDiscount");
            }
            // The isNull check skips an explicit JSON null, so webUrl and hasWebUrl are changed
            // only for a real value.
            if (dataJson.has("webUrl") && !dataJson.isNull("webUrl")) {
                //以防有null产生
                hasWebUrl = 1;
                webUrl = dataJson.getString("webUrl");
                Log.d("QGProductInfo", "webUrl=" + webUrl);
            }
            if (dataJson.has("requestIp")) {
                requestIp = dataJson.getString("requestIp");
            }
            if (dataJson.has("payTypes")) {
                JSONArray jPayTypes = dataJson.getJSONArray("payTypes");
                Log.d("QGProductInfo", "payTypes length = " + jPayTypes.length());
                productInfo.payTypes = new ArrayList<>();

                for (int i = 0; i < jPayTypes.length(); i++) {
                    // Entries for which fromJson returns null are dropped. An empty result list is
                    // only logged, and parse still succeeds.
                    PayType pt = PayType.fromJson(jPayTypes.getJSONObject(i));
                    if (pt != null) {
                        productInfo.payTypes.add(pt);
                        Log.d("QGProductInfo", "QGPayType " + pt.getPayTypeId() + ", " + pt.getPayName() + ", " + pt.getPayDesc());
                    }
                }
                if (productInfo.payTypes.size() == 0) {
                    QGLog.e("QGProductInfo", "pay type is null");
                }
            } else {
                QGLog.e("QGProductInfo", "pay type no key");
                // Rejecting here means productConfig, payFast and the other later keys are not
                // read, while statics already set above stay changed.
                return null;
            }
            if (dataJson.has("productConfig")) {
                Log.d("QGProductInfo", "productConfig");
                JSONObject jProductConfig = dataJson.getJSONObject("productConfig");
                productInfo.productConfig = ProductConfig.fromJson(jProductConfig);
            }
            if (dataJson.has("otherpayType")) {
                productInfo.otherPayType = dataJson.getString("otherpayType");
                Log.d("QGProductInfo", "otherpayType payWay = " + productInfo.otherPayType);
            }
            if (dataJson.has("payFast")) {
                productInfo.payFast = dataJson.getString("payFast");
                Log.d("QGProductInfo", "payFast = " + productInfo.payFast);
            }

            if (dataJson.has("lightPackage")) {
                Log.d("QGProductInfo", "lightPackage");
                JSONObject jLightPackage = dataJson.getJSONObject("lightPackage");
                // The lightPackage block is stored in an OrderState: ready when mustUpdate equals
                // "1", orderNum from packageName, state from versionNum, sku from signKey,
                // extraInfo from downloadUrl. versionNum is read as a number; for example "12" gives
                // 12, and a missing or non-numeric versionNum gives 0.
                productInfo.lightPackage = new OrderState();
                productInfo.lightPackage.setReady("1".equals(jLightPackage.optString("mustUpdate")));
                productInfo.lightPackage.setDismissed(true);
                productInfo.lightPackage.setOrderNum(jLightPackage.optString("packageName"));
                productInfo.lightPackage.setState(jLightPackage.optInt("versionNum"));
                productInfo.lightPackage.setSku(jLightPackage.optString("signKey"));
                if (jLightPackage.has("downloadUrl")) {
                    Log.d("QGProductInfo", "lightPackage has downloadUrl");
                    productInfo.lightPackage.setExtraInfo(jLightPackage.optString("downloadUrl"));
                }
            }

        } catch (JSONException e) {
            QGLog.LogException(e);
            e.printStackTrace();
            return null;
        }

        try {
            // The data is parsed again because dataJson belongs to the first try block. Any
            // failure here, including a missing version key, leaves version null without failing
            // parse.
            Version version = Version.fromJson(new JSONObject(jsonData).getJSONObject("version"));
            if (version == null) {
                QGLog.e("version", "version is null");
            }
            productInfo.version = version;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return productInfo;
    }

    public String getOtherPayType() {
        return otherPayType;
    }

    public String getPayFast() {//获取默认方式
        return payFast;
    }

    public OrderState getLightPackage() {
        return lightPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match parseFromParcel: productId, version, productConfig, then pay
        // types. otherPayType, payFast and lightPackage are not written, so a copy read from a
        // parcel has their defaults.
        dest.writeString(productId);
        dest.writeParcelable(version, 1);
        dest.writeParcelable(productConfig, 1);

        // writeParcelableArray takes an array, so the list is copied element by element.
        PayType[] pts = new PayType[payTypes.size()];
        for (int i = 0; i < payTypes.size(); i++) {
            pts[i] = payTypes.get(i);
        }
        dest.writeParcelableArray(pts, 1);
    }

    public static final Parcelable.Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        // Reads fields in the same order writeToParcel wrote them, and starts a fresh list before
        // adding the unparcelled pay types.
        public ProductInfo parseFromParcel(Parcel parcel) {
            ProductInfo productInfo = new ProductInfo();
            ProductInfo.setProductId(productInfo, parcel.readString());
            ProductInfo.setVersion(productInfo, parcel.readParcelable(Version.class.getClassLoader()));
            ProductInfo.setProductConfig(productInfo, parcel.readParcelable(ProductConfig.class
                    .getClassLoader()));

            ProductInfo.setPayTypes(productInfo, new ArrayList<PayType>());
            Parcelable[] parcelables = parcel.readParcelableArray(PayType.class.getClassLoader());
            for (Parcelable parcelable : parcelables) {
                ProductInfo.getPayTypes(productInfo).add((PayType) parcelable);
            }

            return productInfo;
        }

        public ProductInfo[] newProductArray(int i) {
            return null;
        }

        @Override
        public ProductInfo createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public ProductInfo[] newArray(int i) {
            return newProductArray(i);
        }
    };

    public static Version setVersion(ProductInfo productInfo, Version version) {
        productInfo.version = version;
        return version;
    }

    public static String setProductId(ProductInfo productInfo, String productId) {
        return productInfo.productId = productId;
    }

    public static ArrayList<PayType> getPayTypes(ProductInfo productInfo) {
        return productInfo.payTypes;
    }

    public static ArrayList<PayType> setPayTypes(ProductInfo productInfo, ArrayList<PayType> payTypes) {
        return productInfo.payTypes = payTypes;
    }

    public Version getVersion() {
        return version;
    }

    public void setPayFast(String payFast) {
        this.payFast = payFast;
    }

    public void setDeleteAccount(int mark) {
    }

    /**
     * Exactly one request is sent on either path. When the needGetFirebaseToken flag is set, the
     * request waits for the token task and sends an empty pushToken when task.isSuccessful() is false.
     */
    public static void fetchProductInfo(final Context context, final Callback callback) {
        // The flag comes from DeviceUtils. When it is false, the token step is skipped and the
        // request goes out at once with an empty pushToken.
        if (DeviceUtils.getBooleanFlag(context, "needGetFirebaseToken")) {
            // Get new FirebaseInstanceId token
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            String pushToken = "";
                            // Get new Instance ID token
                            if (!task.isSuccessful()) {
                                Log.d("QGProductInfo", "获取firebase令牌失败:" + task.getException());
                            } else {
                                pushToken = task.getResult().getToken();
                                Log.d("QGProductInfo", "firebase令牌：" + pushToken);
                            }
                            requestProductInfo(context, pushToken, callback);
                        }
                    });
        } else {
            requestProductInfo(context, "", callback);
        }
    }

    /**
     * Runs on a new thread, so callback methods are called off the caller's thread. If the server
     * reports success but parse returns null, onFailure is called.
     */
    public static void requestProductInfo(final Context context, final String fbToken, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //deviceName、ismobiledevice可以从Android系统获取
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("deviceName", Build.MODEL);
                    // ismobiledevice is 1 only when an advertising ID is available. For example,
                    // an empty adId sends 0 and an empty gaid.
                    String adId = DeviceUtils.getAdId(context);
                    Log.d("QGProductInfo", "adid=====" + adId);
                    if (TextUtils.isEmpty(adId)) {
                        params.put("ismobiledevice", 0);
                    } else {
                        params.put("ismobiledevice", 1);
                    }
                    params.put("isjailbroken", 0);//是否越狱 android添0
                    params.put("pushToken", fbToken); //Android 对应  FirebaseInstanceId
                    params.put("gaid", adId);
                    params.put("flashversion", "");
                    params.put("countryCode", DeviceUtils.getCountryCode(context));
                    params.put("bluetoothMac", "");
                    params.put("osVersion", Build.VERSION.SDK_INT);
                    params.put("javasupport", 1);//是否支持java，android添1
                    params.put("osName", "android");
                    params.put("defaultbrowser", "");//默认游览器版本
                    params.put("osLanguage", DeviceUtils.getOsLanguage());//语言

                    // The array is read as width, height and dpi at indexes 0, 1 and 2.
                    int[] screenSize = DeviceUtils.getScreenSize(context);
                    params.put("screenWidth", screenSize[0]);//分辨率
                    params.put("screenHeight", screenSize[1]);
                    params.put("dpi", screenSize[2]);
                    params.put("imsi", DeviceUtils.getImsi(context));
                    params.put("netType", DeviceUtils.getNetType(context));
                    params.put("longitude", 0);
                    params.put("latitude", 0);
                    params.put("imei", DeviceUtils.getDeviceId(context));
                    // imei and androidId are both filled from getDeviceId.
                    params.put("androidId", DeviceUtils.getDeviceId(context));
                    params.put("adId", DeviceUtils.getAdId(context));

                    // The same signed map is reused for the blacklist query below.
                    Map<String, String> map = RequestBuilder.build(context, params);
                    JSONObject result = OrderApi.getProductInfo(map);
                    Log.d("QGProductInfo", "result========" + result.toString());
                    // A response without a boolean result key throws here and ends in onFailure.
                    boolean success = result.getBoolean("result");
                    // This runs before success is checked, so blistFlag is refreshed even when the
                    // product request reports failure. queryBlist also sets the flag itself.
                    blistFlag = queryBlist(map);//获取是否是黑名单用户
                    Log.e("qk.init", result.toString());
                    if (success) {
                        String dataStr = result.getString("data");
                        Log.d("wallet.json", dataStr);
                        ProductInfo productInfo = ProductInfo.parse(dataStr);
                        if (productInfo != null) {
                            callback.onSuccess(productInfo);
                        } else {
                            QGLog.e("quickgame", "------------productInfo null-----");
                            callback.onFailure();
                        }
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    QGLog.LogException(e);
                    callback.onFailure();
                }
            }
        }).start();
    }

    /**
     * Makes a blocking network call on the caller's thread. Returns the host value, or null when
     * the key is absent or the call fails.
     */
    public static String getBackupUrl(Context context) {
        String url = null;
        try {
            Log.d("QGProductInfo", "start getBackupURL");
            JSONObject obj = OrderApi.getBackupUrl();
            Log.d("QGProductInfo", "原始getBackupURL===" + obj.toString());
            if (obj.has("host")) {
                url = obj.getString("host");
                Log.d("QGProductInfo", "getBackupURL url===" + url);
                return url;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            QGLog.LogException(e1);
        }
        return url;
    }

    /**
     * Makes a blocking network call and returns the server's result flag, or false on any
     * exception. productInfo and h5ApiUrl change only when the server reports success.
     */
    public static boolean createPayment(final Context context, QGOrderInfo orderInfo, QGRoleInfo qgRoleInfo, final ProductInfo productInfo) {
        try {
            QGLog.d("QGProductInfo", "getNewPayment");
            paymentError = "";//每次下单时都先重置一下提示语
            HashMap<String, Object> params = new HashMap<>();
            params.put("goodsId", orderInfo.getGoodsId());//必传,礼包标识
            params.put("roleLevel", qgRoleInfo.getRoleLevel());//必传,用于切量
            if (SdkCore.needAmount) {
                // Amount is sent as a string built by concatenation, and amount and currency are
                // sent only when SdkCore.needAmount is set.
                params.put("amount", orderInfo.getAmount() + "");
                params.put("currency", orderInfo.getSuggestCurrency());
            }

            JSONObject result = OrderApi.createOrder(RequestBuilder.build(context, params));
            Log.d("QGProductInfo", "getNewPayment=" + result.toString());
            boolean success = result.getBoolean("result");
            if (success) {
                String dataJson = result.getString("data");
                JSONObject data = new JSONObject(dataJson);
                if (data.has("othpy_type")) {
                    productInfo.otherPayType = data.getString("othpy_type");
                }
                if (data.has("firstPy")) {
                    productInfo.setPayFast(data.getString("firstPy"));
                }
                if (data.has("apiUrlH5")) {
                    h5ApiUrl = data.getString("apiUrlH5");
                    Log.d("QGProductInfo", "apiUrlH5=" + h5ApiUrl);
                }
            } else {
                // If the failure response has no error key, getString throws, and the method
                // returns false with paymentError still empty.
                paymentError = result.getString("error");
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            QGLog.LogException(e);
            return false;
        }
    }

    /**
     * Makes a blocking call that yields 0 when the server reports failure or the JSON is
     * malformed. Exceptions other than JSONException are not caught here and reach the caller.
     */
    public static int queryBlist(Map<String, String> map) {
        JSONObject result = OrderApi.getBlist(map);
        QGLog.d("QGProductInfo", "Blist:" + result.toString());
        int blistValue = 0;//黑白名单标识，默认是白名单
        try {
            if (result.getBoolean("result")) {
                JSONObject data = result.getJSONObject("data");
                blistValue = data.getInt("isBlist");
            } else {
                Log.e("QGProductInfo", result.getString("error"));
            }
            blistFlag = blistValue;
        } catch (JSONException e) {
            e.printStackTrace();
            blistFlag = 0;
            return blistFlag;
        }

        return blistFlag;
    }

    /**
     * In requestProductInfo these methods run on its worker thread, and exactly one of them is
     * reached per request unless onFailure itself throws.
     */
    public interface Callback {
        void onSuccess(ProductInfo productInfo);

        void onFailure();
    }

    public ProductConfig getProductConfig() {
        return productConfig;
    }

    /**
     * Makes a blocking call on the caller's thread. The SdkCore notice fields change only on a
     * successful response. content is assigned before showNode is read, so a missing showNode
     * still leaves the new content in place.
     */
    public static void fetchNoticeMessage(final Context context) {
        try{
            Map<String,String> map = RequestBuilder.build(context,null);
            JSONObject rsp = OrderApi.getNotice(map);
            Log.d("noticeMessage", "noticeMessage:"+rsp.toString());
            boolean success = rsp.getBoolean("result");
            if(success){
                JSONObject data = rsp.getJSONObject("data");
                SdkCore.noticeContent = data.getString("content");
                SdkCore.noticeShowNode = data.getInt("showNode");
            }
        }catch (Exception e1){
            e1.printStackTrace();
            QGLog.LogException(e1);
        }
    }
}
