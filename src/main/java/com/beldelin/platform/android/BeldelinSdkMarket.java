/*
 * Routes login, init, logout and account calls straight to per-channel SDK wrappers, and runs a
 * shared flow for payments. Each pay method first records the partner order id with
 * Beldelin.setPartenersOrderId and, for some channels, fills Beldelin.PAY_ORDER_EXT with extra
 * key/value pairs. Only then does it call Beldelin.getOrder with a channel tag. Every getOrder
 * callback follows one pattern: a non-zero ret shows msg as a toast and closes the purchase with
 * it. If the response lacks a required field, the JSONException path shows a fixed order-failure
 * message and closes with that. Otherwise the wrapper's pay call is posted to the UI thread.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.game2324.InitCallBack;
import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;
import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;
import com.beldelin.platform.android.gamecenter.keno.KenoSdk;
import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;
import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinSdkMarket {

    /**
     * Adds no channel-specific handling and defers entirely to the common Beldelin login.
     */
    public static void kenoLogin(Context context, Beldelin.LoginListener listener) {
        Beldelin.doLogin(context, listener);
    }
    
    /**
     * The context must be an Activity, because the getOrder callback casts it to post the payment
     * call; testMode and currency are forwarded unchanged to KenoSdk.pay.
     */
    public static void kenoPay(final Context context,
                               final String buyNum,
                               final String item,
                               final String price, final String currency,
                               final Boolean testMode,
                               final String partnersOrderId) {

        Beldelin.setPartenersOrderId(partnersOrderId);
        // The server is asked for an order under the "sumsung" tag, and the same literal name
        // appears in the payment interface constant passed below.
        Beldelin.getOrder("sumsung", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int ret, String msg,
                                   BeldelinDataEntity entity) {
                if (ret == 0) {
                    String result = entity.getData();
                    final String orderNo;

                    try {
                        JSONObject resultObject = BeldelinUtil.parseJson(result);
                        // getString throws JSONException when order_id is absent, so a response
                        // without it takes the catch branch instead of starting a payment.
                        orderNo = resultObject.getString("order_id");
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The user id is read from BELDELIN_USER_ENTITY at the moment the
                                // UI runnable executes, not when kenoPay was called.
                                KenoSdk.pay(context,
                                        buyNum,
                                        Beldelin.BELDELIN_USER_ENTITY.getUserId(), 
                                        item, 
                                        orderNo,
                                        price, 
                                        Beldelin.SUMSUNG_PAYMENT_INTERFACE, 
                                        currency, 
                                        testMode);
                            }
                        });
                    } catch (JSONException e) {
                        // The same fixed message is both shown to the user and passed to
                        // purchaseClose, so listeners see the text that was displayed.
                        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                        Beldelin.purchaseClose("生成订单失败，请稍后再试");
                    }
                } else {
                    // A non-zero ret from getOrder ends the purchase with the server's own
                    // message.
                    BeldelinToastUtil.showMessage(context, msg);
                    Beldelin.purchaseClose(msg);
                }
            }
        });
    }

    /**
     * KKKWAN对接接口
     * 
     * @param phone 手机号码
     * @param pwd   密码
     * @param isRemember 是否记住
     */
    public static void kkkwanLogin(Context context, String phone, String pwd, boolean isRemember, Beldelin.RegistListener registListener) {
        // Adds only Beldelin.MOBILE_CENTER_URL; phone, pwd and isRemember go through unchanged.
        kkkWanSdk.login(context, Beldelin.MOBILE_CENTER_URL, phone, pwd, isRemember, registListener);
    }

    /**
     * Builds the order extras from credentials cached in the "beldelin.kkkwan.auth.pref.key"
     * preferences, then pays with tokens refreshed by the order response. Each key missing from
     * the preferences reads as an empty string.
     */
    public static void kkkwanPay(final Context context, final String area_id,
            final String area_name, final float price, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);

        final SharedPreferences prefs = context.getSharedPreferences(
                "beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
        // fromid, uid and clientId are final so the callback can reuse the values read here; the
        // two tokens are not, because the response replaces them.
        final String clientId = prefs.getString("client_id", "");
                        
        final String fromid = prefs.getString("fromid", "");
        final String uid = prefs.getString("uid", "");
        String access_token = prefs.getString("access_token", "");
        String refresh_token = prefs.getString("refresh_token", "");

        // Each entry joins a key and a value with the characters quote, colon, quote. For example,
        // area_id "12" becomes areaid":"12.
        List<String> ext = new ArrayList<String>();
        ext.add("access_token\":\"" + access_token);
        ext.add("refresh_token\":\"" + refresh_token);

        ext.add("areaid\":\"" + area_id);
        ext.add("areaName\":\"" + area_name);
        ext.add("fromid\":\"" + fromid);
        ext.add("client_id\":\"" + clientId);
        ext.add("notifyUrl\":\"" + Beldelin.KKKWAN_PAYMENT_INTERFACE);
        ext.add("uid\":\"" + uid);

        // Set before getOrder is called, so the extras belong to this purchase; zingMePay writes
        // the same static field.
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(ext);

        Beldelin.getOrder("kkkwan", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int ret, String msg,
                    BeldelinDataEntity entity) {
                if (ret == 0) {
                    String result = entity.getData();
                    final String orderNo;
                    try {
                        JSONObject resultObject = BeldelinUtil.parseJson(result);
                        // The response must carry order_id, sign, access_token and refresh_token;
                        // a missing one ends the purchase through the catch branch.
                        orderNo = resultObject.getString("order_id");
                        final String sign = resultObject.getString("sign");

                        final String access_token = resultObject.getString("access_token");
                        final String refresh_token = resultObject.getString("refresh_token");

                        // The order id sent to the SDK is the server order joined to the cached
                        // client id, e.g. order "A1" with client "c9" gives "A1_c9".
                        final String prifixOrder = orderNo + "_" + clientId;

                        // commit writes synchronously, so the refreshed tokens are stored before
                        // the payment is posted and before any later kkkwanPay or kkkwanExit reads
                        // them.
                        prefs.edit()
                                .putString("access_token", access_token)
                                .putString("refresh_token", refresh_token)
                                .commit();

                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Receives the new access_token from the response rather than the
                                // one read from preferences, with an empty string for the argument
                                // after it.
                                kkkWanSdk.pay(context, fromid, uid, area_id,
                                        area_name, sign,
                                        Beldelin.KKKWAN_PAYMENT_INTERFACE,
                                        access_token, "", prifixOrder, price);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                        Beldelin.purchaseClose("生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(context, msg);
                    Beldelin.purchaseClose(msg);
                }
            }
        });
    }

    /**
     * Passes the uid cached at login; if nothing was stored, the exit call receives an empty
     * string.
     */
    public static void kkkwanExit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", "");
        kkkWanSdk.exit(context, uid);
    }
    
    public static void kkkwanShowAccount(Context context, AccountCallbackListener callbackListener) {
        // Delegates directly; callbackListener is handed to kkkWanSdk.showAccount unchanged.
        kkkWanSdk.showAccount(context, callbackListener);
    }

    public static void zingMeLogin(Context context, boolean isdebug, Beldelin.RegistListener registListener) {
        ZmeSdk.login(context, isdebug, registListener);
    }

    /**
     * Needs no Context; every argument is forwarded to ZmeSdk.init unchanged.
     */
    public static void zingMeInit(String appName, String pkgName, String gameCode, boolean bdebug, boolean bsandbox, boolean isUseInspector, int loginid) {
        ZmeSdk.init(appName, pkgName, gameCode, bdebug, bsandbox, isUseInspector, loginid);
    }

    public static void zingMeLogout(Context context) {
        ZmeSdk.logout(context);
    }

    /**
     * Item fields are sent as server extras, and the response returns an encodedData blob instead
     * of an order id. Amount is sent as given, not computed from the item prices.
     */
    public static void zingMePay(final Context context, final String title, final String itemIDs, 
            final String itemNames, final String itemQuantities, 
            final String itemPrices, final String Amount, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        List<String> ext = new ArrayList<String>();
        // The flag is "android_" followed by PRODUCT_ID, e.g. a PRODUCT_ID of "7" gives android_7.
        ext.add("zingMeFlag\":\"android" + "_" + Beldelin.PRODUCT_ID);
        ext.add("itemIDs\":\"" + itemIDs);
        ext.add("itemNames\":\"" + itemNames);
        ext.add("itemQuantities\":\"" + itemQuantities);
        ext.add("itemPrices\":\"" + itemPrices);
        ext.add("amount\":\"" + Amount);
        Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(ext);

        Beldelin.getOrder("zingme", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int ret, String msg,
                    BeldelinDataEntity entity) {
                if (ret == 0) {
                    String result = entity.getData();
                    final String encodedData;
                    try {
                        JSONObject resultObject = BeldelinUtil.parseJson(result);
                        // Only encodedData is required here; it goes to ZmeSdk.pay with the
                        // caller's title, with no local order id.
                        encodedData = resultObject.getString("encodedData");

                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                ZmeSdk.pay(context, title, encodedData);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                        Beldelin.purchaseClose("生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(context, msg);
                    Beldelin.purchaseClose(msg);
                }
            }
        });
    }

    public static void appota2Init(final Context context, final String appKey, 
            final String payKey, final boolean isDebug, final Beldelin.RegistListener registListener) {
        // Supplies Beldelin's config and payment interface URLs, so callers only provide their
        // keys, the debug flag and the listener.
        AppotaSdk.init(context, Beldelin.APPOTA_CONFIG_INTERFACE, Beldelin.APPOTA_PAYMENT_INTERFACE, appKey, payKey, isDebug, registListener);
    }

    public static void appota2Login(final Context context) {
        AppotaSdk.login(context);
    }

    public static void appota2Logout() {
        AppotaSdk.logout();
    }
    
    public static void appota2Pay(final Context context, final String partnersOrderId) {
        // PRODUCT_ID is read once, before the request, and that value is used when the payment
        // starts.
        final String productId = Beldelin.PRODUCT_ID;
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("appota", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int ret, String msg,
                    BeldelinDataEntity entity) {
                if (ret == 0) {
                    String result = entity.getData();
                    final String orderNo;
                    try {
                        JSONObject resultObject = BeldelinUtil.parseJson(result);
                        orderNo = resultObject.getString("order_id");
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // AppotaSdk.pay receives the server order id and product id joined
                                // by three underscores, e.g. order "A1" and product "7" give
                                // "A1___7".
                                AppotaSdk.pay(orderNo + "___" + productId);
                            }
                        });

                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                        Beldelin.purchaseClose("生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(context, msg);
                    Beldelin.purchaseClose(msg);
                }
            }
        });
    }

    public static void appota2Finish() {
        AppotaSdk.finish();
    }
    
    public static void appota2ShowUserInfo() {
        AppotaSdk.showUserInfo();
    }
    
    public static void game2324Init(Context context, int gameId, int channelId, InitCallBack initCallback) {
        // Forwards the ids and initCallback unchanged; completion is reported only through
        // initCallback.
        Game2324Sdk.init(context, gameId, channelId, initCallback);
    }
    
    public static void game2324Logout() {
        Game2324Sdk.logout();
    }
    
    public static void game2324Login(Context context, boolean isChangeAccount, Beldelin.RegistListener registListener) {
        Game2324Sdk.login(context, isChangeAccount, registListener);
    }
    
    /**
     * Uses the "2324" tag, and rate is forwarded unchanged with the server order id.
     */
    public static void game2324Pay(final Context context, final float rate, final String partnersOrderId) {
        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.getOrder("2324", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int ret, String msg,
                    BeldelinDataEntity entity) {
                if (ret == 0) {
                    String result = entity.getData();
                    final String orderNo;
                    try {
                        JSONObject resultObject = BeldelinUtil.parseJson(result);
                        orderNo = resultObject.getString("order_id");

                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Game2324Sdk.pay receives the raw order_id, without the prefixes
                                // or suffixes used by the kkkwan and appota flows.
                                Game2324Sdk.pay(context, rate, orderNo);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
                        Beldelin.purchaseClose("生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(context, msg);
                    Beldelin.purchaseClose(msg);
                }
            }
        });
    }
}
