/*
 * Holds one static Zing Me SDK setup. init builds the config, the shared base session object and
 * the user-info and credits objects from it, and stores the app credentials, so init must run
 * before any other method or they dereference null. login either reuses a valid session's access
 * token or runs the authorize dialog, then sends the token as JSON to Beldelin.thirdPartyLogin.
 * getMeInfo instead fetches the user id, signs it with an MD5 checkcode and sends that. Failures
 * reach the caller's RegistListener as negative codes, and pay hands a random bill number to
 * PayTask.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.zing.ZME_Base;
import com.android.zing.ZME_Config;
import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Environment;
import com.android.zing.ZME_Error;
import com.android.zing.api.ZME_Me;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zing.lang.LanguageEnum;
import com.android.zingcredits.ZC_Environment;
import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZmeSdk {
    private static ZME_Base zmeBase = null; // session and authorization
    private static ZME_Me zmeMe = null; // user info
    private static ZC_ZCredits zmeCredits = null; // payment

    private static ZME_Config config = null;
    private static ZME_Environment environment = null; // chosen in init
    private static LanguageEnum language = null; // chosen in init
    private static ZC_Environment zcEnvironment; // ZC environment, chosen in init
    public static String appname;
    public static String appid;
    public static String appsecret;
    /**
     * Set only by getMeInfo, as the decimal string of the user id.
     */
    private static String uid;

    public static ZME_Base getZME_Base() {
        return zmeBase;
    }

    public static ZC_ZCredits getZME_Credits() {
        return zmeCredits;
    }

    public static ZME_Me getZME_Me() {
        return zmeMe;
    }

    /**
     * Asynchronous: every failure path reports -100 to regList, while on success thirdPartyLogin
     * handles reporting.
     */
    public static void getMeInfo(final Context context, final String access_token, final boolean reg, final Beldelin.RegistListener regList) {
        try {
            getZME_Me().getInfo(context, access_token, new BaseRequestListener() {
                @Override
                public final void onComplete(final Object object) {
                    try {
                        // The exact-class test treats null, other types and JSONObject subclasses
                        // all as missing data.
                        if (object != null && object.getClass() == JSONObject.class) {
                            // optInt falls back to 0, so a response without an id still proceeds
                            // with uid "0"; id 42 gives "42".
                            uid = "" + (((JSONObject) object).optInt("id", 0));
                            // The hash input is the fixed prefix followed by uid, appname, appid
                            // and appsecret with no separators; appname holds the redirect URL
                            // given to init.
                            String checkcode = BeldelinUtil.md5("beldelin.zme.auth.pref.key" + uid + appname
                                    + appid + appsecret);
                            List<String> kvs = new ArrayList<String>();
                            // Each entry joins key and value with a quote, colon, quote sequence,
                            // e.g. uid":"42, the form handed to listToJson.
                            kvs.add("checkcode" + "\":\"" + checkcode);
                            kvs.add("appname" + "\":\"" + appname);
                            kvs.add("appid" + "\":\"" + appid);
                            kvs.add("uid" + "\":\"" + uid);
                            String content = BeldelinUtil.listToJson(kvs);
                            Beldelin.thirdPartyLogin(context, content, "zingme", reg, regList);
                        } else {
                            Log.e(TAG, "getZME_Me().getInfo data is null");
                            regList.onComplete(-100, "[getInfo error]", null);
                        }
                    } catch (Exception e) {
                        regList.onComplete(-100, "[getInfo error]", null);
                        Log.e(TAG, "Exception in MeInfoRequestListener.onComplete", e);
                    }
                }
                
                @Override public final void onZmeError(final ZME_Error e) {
                    Log.e(TAG, "getZME_Me().getInfo onZmeError");
                    regList.onComplete(-100, "[getInfo error]", null);
                    // Error code -13 also clears the stored session after reporting; other codes
                    // leave it in place.
                    if(e.getErrorCode() == -13) {
                        logout(context);
                    }
                }
            });
        } catch (Exception e) {
            // This catches failures raised while starting the request, such as a null zmeMe when
            // init has not run.
            regList.onComplete(-100, "[getInfo error]", null);
            Log.e("com.beldelin.platform.android.gamecenter.zme.ZmeSdk", "Exception in getMeInfo",e);
        }
    }

    /**
     * production selects the SDK environment and isProduction the credits environment,
     * independently.
     */
    public static void init(final String redirecturl, final String appId, final String appSecret, final boolean pay, final boolean production,
            final boolean isProduction, final int lang) {

        // set environment production or development
        if (production) {
            environment = ZME_Environment.PRODUCTION;
        } else {
            environment = ZME_Environment.DEVELOPMENT;
        }

        if (isProduction) { // set credits environment production or
                            // development
            zcEnvironment = ZC_Environment.PRODUCTION;
        } else {
            zcEnvironment = ZC_Environment.DEVELOPMENT;
        }

        // lang 1 selects CN and 2 selects EN; any other value, e.g. 0, falls back to VI.
        if (lang == 1) {
            language = LanguageEnum.CN;
        } else if (lang == 2) {
            language = LanguageEnum.EN;
        } else {
            language = LanguageEnum.VI;
        }
        // build the SDK config from the app credentials
        config = new ZME_Config(redirecturl, appId, appSecret, environment, true, pay);
        // base object shared by session, user info and payment
        zmeBase = new ZME_Base(config);
        zmeMe = new ZME_Me(zmeBase);
        zmeCredits = new ZC_ZCredits(zmeBase, zcEnvironment);
        // The language is applied after zmeMe and zmeCredits are built on the same zmeBase.
        zmeBase.setLanguage(language);
        // appname takes the redirect URL, not a separate name, and is later mixed into the
        // checkcode.
        appname = redirecturl;
        appid = appId;
        appsecret = appSecret;
    }

    public static boolean isSessionValid(final Context context) {
        return ZmeSdk.getZME_Base().isSessionValid(context);
    }

    /**
     * context must be an Activity when no session is valid, since the authorize branch casts it.
     */
    public static void login(final Context context, final boolean reg, final Beldelin.RegistListener regList) {
        if (isSessionValid(context)) {
            List<String> kvs = new ArrayList<String>();
            kvs.add("access_token" + "\":\"" + zmeBase.getAccessToken());
            String content = BeldelinUtil.listToJson(kvs);
            Beldelin.thirdPartyLogin(context, content, "zingme", reg, regList);
        } else {
            // The state is a random double rendered as text, and this code never checks it on
            // return.
            final String state = Double.toString(Math.random());
            ZmeSdk.getZME_Base().authorize((Activity) context, state, new ZME_DialogListener() {
                @Override
                public final void onComplete(final Bundle values) {
                    // The returned Bundle is ignored; only session validity after the dialog
                    // decides success, and failure reports -103 and logs out.
                    if (isSessionValid(context)) {
                        List<String> kvs = new ArrayList<String>();
                        kvs.add("access_token" + "\":\"" + zmeBase.getAccessToken());
                        String content = BeldelinUtil.listToJson(kvs);
                        Beldelin.thirdPartyLogin(context, content, "zingme", reg, regList);
                    } else {
                        regList.onComplete(-103, "[Login error]", null);
                        logout(context);
                    }
                }

                @Override
                public final void onError(final ZME_DialogError e) {
                    // Codes separate the cases: -101 dialog error, -102 SDK error, -100 cancel,
                    // and -100 is also used by getMeInfo failures.
                    regList.onComplete(-101, "[" + e.getLocalizedMessage() + "]", null);
                }

                @Override
                public final void onCancel() {
                    regList.onComplete(-100, "[Login cancel]", null);
                }

                @Override
                public final void onZmeError(final ZME_Error error) {
                    regList.onComplete(-102, "[" + error.getLocalizedMessage() + "]", null);

                }
            });

        }
    }

    public static void logout(final Context context) {
        ZmeSdk.getZME_Base().logout(context);
    }

    public static void pay(final Context mParentActivity, final String itemName,
            final String itemInfo) {

        // The cast throws ClassCastException if mParentActivity is not an Activity.
        Activity mActivity = (Activity) mParentActivity;
        ZC_ZCredits credits = getZME_Credits();

        // The bill number is a random double as text, e.g. of the form "0.4821...", so it is not
        // guaranteed unique.
        final String billNo = Double.toString(Math.random());

        // launch the payment screen via requestBill on the UI thread
        PayTask payTask = new PayTask(mActivity, credits, itemName, itemInfo, billNo);
        // The "" argument is not read by doInBackground.
        payTask.execute("");
    }
}
