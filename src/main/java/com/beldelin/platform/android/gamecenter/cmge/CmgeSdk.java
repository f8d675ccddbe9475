/*
 * Wraps a single shared SDK manager for login, payment and the floating view. init or login
 * creates the manager from an Activity. login hands the SDK a Handler that turns a successful SDK
 * login into a JSON payload for Beldelin.thirdPartyLogin. The other methods do nothing until the
 * manager exists.
 */
package com.beldelin.platform.android.gamecenter.cmge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.douwan.sdk.DouwanSDKManager;
import cn.douwan.sdk.LoginCallbackInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class CmgeSdk {
    /**
     * Shared by every static method. It stays null until init or login runs, and recycle does not
     * clear it.
     */
    private static DouwanSDKManager sdkManager = null;

    public static void init(final Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        sdkManager = DouwanSDKManager.getInstance((Activity) context);
    }

    public static void login(final Context context, final String appId, final boolean debug,
            final Beldelin.RegistListener listener) {
        // Lets login work even when init was never called.
        if (sdkManager == null) {
            sdkManager = DouwanSDKManager.getInstance((Activity) context);
        }

        // A Handler built with the no-argument constructor binds to the calling thread's Looper,
        // so login must run on a thread that has one, such as the UI thread.
        Handler handler = new Handler() {

            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    // Reacts only to messages whose what value equals the 20 passed to
                    // showLoginView below; other messages are ignored.
                    case 20:
                        LoginCallbackInfo info = (LoginCallbackInfo) msg.obj;
                        if (info.statusCode == 0) {

                            List<String> data = new ArrayList<>();
                            // Each entry holds a key and a value joined by quote-colon-quote,
                            // ready for BeldelinUtil.listToJson to join into the payload.
                            data.add("appid\":\"" + appId);
                            data.add("uid\":\"" + info.userId);
                            data.add("timestamp\":\"" + info.timestamp);
                            data.add("sign\":\"" + info.sign);

                            String login_data = BeldelinUtil.listToJson(data);
                            Beldelin.thirdPartyLogin(context, login_data, "cmge", debug,
                                    listener);
                        } else {
                            BeldelinToastUtil.showMessage(context, "登录失败:" + info.desc);
                        }
                        break;
                }
            }

        };
        sdkManager.showLoginView(false, handler, 20);
    }

    public static void purchase(int price_cent, String orderInfo, int coin_rate, String orderId,
            int serverId, String roleInfo, Handler monitor) {
        if (sdkManager != null) {
            // The role info is passed before the server id, and the 1 and 30 are fixed. Nothing
            // happens if the manager was never created.
            sdkManager.showPaymentView(price_cent, orderInfo, coin_rate, orderId, roleInfo, serverId, 1,
                    monitor, 30);
        }
    }

    public static void recycle() {
        if (sdkManager != null) {
            // The float view is removed before the manager is recycled.
            sdkManager.removeFloatView();
            sdkManager.recycle();
        }
    }

    public static void removeFloatView() {
        if (sdkManager != null) {
            sdkManager.removeFloatView();
        }
    }

    public static void showFloatView(Context context) {
        if (sdkManager != null) {
            // Places the floating view at offset 0,0.
            sdkManager.showFloatView((Activity) context, 0, 0);
        }
    }

    public static void showFloatView(Context context, int offsetX, int offsetY) {
        if (sdkManager != null) {
            sdkManager.showFloatView((Activity) context, offsetX, offsetY);
        }
    }

}
