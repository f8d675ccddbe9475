/*
 * Adapts Beldelin's BeldelinProxyStub interface to the DkPlatform SDK. init reads the app id, key
 * and orientation from the proxy metadata and configures DkPlatform. Login opens the SDK container
 * activity, and LoginCallback turns an accepted response into a Beldelin.thirdPartyLogin call.
 * purchase first fetches an order id through Beldelin.getOrder; OrderCallback then posts
 * PaycenterLauncher to the UI thread, which opens the pay center, and PaycenterCallback reports
 * the outcome. The nested callbacks reach the shared BeldelinProxy through the stub, so init must
 * run before login, reLogin or purchase.
 */
package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4duoku implements BeldelinProxyStub {

    /**
     * Assigned only in init. reLogin and every nested callback dereference it, so any of them
     * throws NullPointerException if init has not run.
     */
    BeldelinProxy beldelinProxy;

    /**
     * 登陆
     */
    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "login");

        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 1001);

        Intent intent = new Intent(activity, DKContainerActivity.class);
        intent.putExtras(bundle);

        // The result arrives in LoginCallback. It keeps this stub so it can reach beldelinProxy
        // and its listeners.
        DkPlatform.invokeActivity(activity, intent, new LoginCallback(this, activity, listener));

    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "exit");

        // 退出时要做的清理工作添加到该方法中
        DkPlatform.doDKUserLogout();
        // The SDK logout runs first, then the callback is told through onNodialog; callback must
        // not be null.
        callback.onNodialog();
    }

    @Override
    public void init(final Activity activity, Beldelin.initCallback callback) {
        // Caches the proxy singleton so later methods and callbacks can read its metadata and
        // listeners.
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "init");

        boolean isLandScape = beldelinProxy.getMetaData().getBoolean("Beldelin.duoku.isLandScape");

        // Read with get and String.valueOf, so a numeric metadata value still becomes a string; if
        // get returns null, the id becomes the text "null".
        String appid = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.duoku.appId"));
        String appkey = beldelinProxy.getMetaData().getString("Beldelin.duoku.appKey");

        DkPlatformSettings buoySettings = new DkPlatformSettings();
        buoySettings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        buoySettings.setAppid(appid);
        buoySettings.setAppkey(appkey);
        if (isLandScape) {
            buoySettings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            buoySettings.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
        }
        DkPlatform.init(activity, buoySettings);
        // Reports 0 as soon as DkPlatform.init returns, without waiting for anything else.
        callback.onComplete(0, "finish");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; the result is not passed on to the SDK.
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onActivityResult: requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onCreate");
    }

    @Override
    public void onDestroy(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onDestroy");

        // The only lifecycle hook here that does SDK work; the others just log.
        DkPlatform.destroy(activity);
    }

    @Override
    public void onPause(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onPause");
    }

    @Override
    public void onRestart(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onRestart");
    }

    @Override
    public void onResume(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onResume");

    }

    @Override
    public void onStop(final Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "onStop");
    }

    /**
     * 充值
     */
    @Override
    public void purchase(final Activity activity, String order, final int price_cent, final int coin_rate,
            String ext, final Beldelin.PurchaseDialogListener listener) {

        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "purchase:" + order + "," + price_cent + "," + coin_rate + ","
                + ext);

        // The ext data and listener are registered before the order is requested. The progress
        // dialog shown next is hidden in OrderCallback.onComplete on every branch.
        Beldelin.prepareSingleChannelPurchase(activity, ext, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // Price and coin rate travel inside OrderCallback until the order id is known.
        Beldelin.getOrder("duoku", new OrderCallback(this, activity, listener, price_cent, coin_rate));

    }

    /**
     * 切换账号
     */
    @Override
    public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "reLogin");

        // Logs out of the SDK, tells the app's logoutListener "success", then starts a fresh login
        // through doLogin.
        DkPlatform.doDKUserLogout();

        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, listener);
    }

    /**
     * Handles the SDK's login result and maps its state_code onto the LoginListener or the logout
     * listener.
     */
    static final class LoginCallback
            extends IDKSDKCallBack {
        final BeldelinProxyStubImpl4duoku proxyStub;
        private final Activity activity;
        private final Beldelin.LoginListener listener;

        LoginCallback(BeldelinProxyStubImpl4duoku proxyStub, Activity activity, Beldelin.LoginListener listener) {
            this.proxyStub = proxyStub;
            this.activity = activity;
            this.listener = listener;
        }

        public final void onResponse(String response) {
            BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "login onResponse:" + response);
            // These defaults remain if parsing throws. Fields are read in order, so a later
            // missing field leaves the earlier ones set. If state_code itself is missing,
            // status_code stays 0, no branch matches, and the listener is not called.
            String userId = "";
            String sessionId = "";
            int status_code = 0;
            try {
                JSONObject json = new JSONObject(response);
                status_code = json.getInt("state_code");
                userId = json.getString("user_id");
                sessionId = json.getString("user_sessionid");
            } catch (JSONException e) {
                BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "login error:" + e.getMessage());
            }
            if (1021 == status_code) {
                // The suspend-window callback is registered only on this branch, so its logout
                // events are watched only after a 1021 response.
                DkPlatform.setDKSuspendWindowCallBack(new SuspendWindowCallback(this));
                List<String> data = new ArrayList<>();
                // The app id comes from metadata through get, so the value is concatenated as its
                // string form.
                data.add("appid\":\"" + proxyStub.beldelinProxy.getMetaData().get("Beldelin.duoku.appId"));
                data.add("uid\":\"" + userId);
                data.add("token\":\"" + sessionId);
                String login_data = BeldelinUtil.listToJson(data);
                // ThirdPartyLoginListener.onComplete hides this dialog before it forwards the
                // result.
                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                Beldelin.thirdPartyLogin(activity, login_data, "duoku", Beldelin.DEBUG_MODE, new ThirdPartyLoginListener(listener));
            } else if (1106 == status_code) {

                if (listener != null) {
                    // 1106 becomes -102 and 1004 becomes -101. Any other status besides 1021
                    // produces no callback at all.
                    listener.onComplete(-102, "取消登录", null);
                }
            } else if (1004 == status_code) {

                if (listener != null) {
                    listener.onComplete(-101, "登录失败", null);
                }

                if (proxyStub.beldelinProxy.logoutListener != null) {
                    // After reporting 1004, it also signals a logout tagged "session" when a
                    // logout listener is set.
                    proxyStub.beldelinProxy.logoutListener.onLogout("session");
                }
            }
        }

    }

    /**
     * Watches the SDK's floating window and reaches the proxy through the parent LoginCallback's
     * proxyStub.
     */
    static final class SuspendWindowCallback
            extends IDKSDKCallBack {
        private LoginCallback parentCallback;

        SuspendWindowCallback(LoginCallback loginCallback) {
            parentCallback = loginCallback;
        }

        public final void onResponse(String response) {
            // If the response cannot be parsed, errorCode stays 0 and no logout is triggered; any
            // Exception is caught and logged, not only JSONException.
            int errorCode = 0;
            try {
                errorCode = new JSONObject(response).getInt("state_code");
            } catch (Exception e) {
                BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "DKSuspendWindowCallBack error:" + e.getMessage());
            }
            BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "DKSuspendWindowCallBack:" + response);
            // Only state_code 2005 with a registered logout listener fires onLogout.
            if ((errorCode == 2005) && (parentCallback.proxyStub.beldelinProxy.logoutListener != null)) {
                parentCallback.proxyStub.beldelinProxy.logoutListener.onLogout("DKSuspendWindowCallBack");
            }
        }
    }

    /**
     * Hides the progress dialog that LoginCallback showed, then forwards status, msg and entity
     * unchanged.
     */
    static final class ThirdPartyLoginListener
            implements Beldelin.RegistListener {
        private final Beldelin.LoginListener listener;

        ThirdPartyLoginListener(Beldelin.LoginListener loginListener) {
            listener = loginListener;
        }

        @Override
        public final void onComplete(int status, String msg, BeldelinEntity entity) {
            BeldelinToastUtil.hideProgressDialog();
            listener.onComplete(status, msg, entity);
        }

    }

    /**
     * Receives the server order and carries the purchase amount and rate on to PaycenterLauncher.
     */
    static final class OrderCallback
            implements Beldelin.GetOrderListener {
        BeldelinProxyStubImpl4duoku proxyStub;
        private final Activity activity;
        private final int amount;
        private final int ratio;
        private final Beldelin.PurchaseDialogListener listener;

        OrderCallback(BeldelinProxyStubImpl4duoku proxyStub, Activity activity, Beldelin.PurchaseDialogListener listener, int price_cent, int coin_rate) {
            this.proxyStub = proxyStub;
            this.activity = activity;
            this.listener = listener;
            amount = price_cent;
            ratio = coin_rate;
        }

        @Override
        public final void onComplete(int status, String msg, BeldelinDataEntity entity) {
            BeldelinToastUtil.hideProgressDialog();
            if (status == 0) {
                String orderData = entity.getData();
                try {
                    JSONObject data = BeldelinUtil.parseJson(orderData);
                    String order_id = data.getString("order_id");

                    // Posted with runOnUiThread, so the pay center is launched on the activity's
                    // main thread whatever thread delivers this callback.
                    this.activity.runOnUiThread(new PaycenterLauncher(this, amount, order_id, this.activity, ratio,
                            listener));
                } catch (JSONException e1) {
                    // A missing order_id, or unparseable data, is reported as -1. A non-zero
                    // status is forwarded with the server's own status and msg.
                    BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                    listener.onComplete(-1, "生成订单失败，请稍后再试");
                }
            } else {
                BeldelinToastUtil.showMessage(activity, msg);
                listener.onComplete(status, msg);
            }
        }

    }

    /**
     * Builds the pay-center request from the order and opens DKPaycenterActivity.
     */
    static final class PaycenterLauncher
            implements Runnable {
        private OrderCallback orderCallback;
        private final Activity activity;
        private final int amount;
        private final Beldelin.PurchaseDialogListener listener;
        private final String orderId;
        private final int ratio;

        PaycenterLauncher(OrderCallback orderCallback, int amount, String orderId, Activity activity,
                                      int ratio, Beldelin.PurchaseDialogListener listener) {
            this.orderCallback = orderCallback;
            this.amount = amount;
            this.orderId = orderId;
            this.activity = activity;
            this.ratio = ratio;
            this.listener = listener;
        }

        @Override
        public final void run() {
            // Integer division truncates cents to whole units, so 650 becomes 6 and 99 becomes 0.
            int cp_amount = amount / 100;
            // Joins the order id and the metadata app id with three underscores; for order "A1"
            // the result is "A1___" followed by the app id.
            String cp_pay_desc = orderId + "___" + orderCallback.proxyStub.beldelinProxy.getMetaData()
                    .get("Beldelin.duoku.appId");

            // handle payment
            Bundle bundle = new Bundle();
            bundle.putInt("function_code", 2001);
            // Amount and ratio are sent as strings, built by concatenating with an empty string.
            bundle.putString("cp_amount", cp_amount + "");
            bundle.putString("cp_exchange_ratio", ratio + "");
            bundle.putString("cp_order_id", orderId);
            bundle.putString("cp_pay_desc", cp_pay_desc);
            bundle.putString("cp_gamebi_name", orderCallback.proxyStub.beldelinProxy.getMetaData().getString("Beldelin.duoku.gameCoinsName"));

            Intent intent = new Intent(activity, DKPaycenterActivity.class);
            intent.putExtras(bundle);

            // PaycenterCallback keeps the order id from the order service for the purchase report.
            DkPlatform.invokeActivity(activity, intent, new PaycenterCallback(orderCallback.proxyStub, activity, orderId, listener));
        }

    }

    /**
     * Interprets the pay center's response and reports it to both the global purchase listener and
     * the dialog listener.
     */
    static final class PaycenterCallback
            extends IDKSDKCallBack {
        private final Activity activity;
        private final String orderId;
        private final Beldelin.PurchaseDialogListener listener;
        private BeldelinProxyStubImpl4duoku proxyStub;

        PaycenterCallback(BeldelinProxyStubImpl4duoku proxyStub, Activity activity, String f_order_id, Beldelin.PurchaseDialogListener listener) {
            this.proxyStub = proxyStub;
            this.activity = activity;
            orderId = f_order_id;
            this.listener = listener;
        }

        public final void onResponse(String callBack) {

            try {
                JSONObject json = new JSONObject(callBack);
                // state_code and message are required, since getInt and getString throw and land
                // in the catch. cp_order_id is optional, and optString yields an empty string when
                // it is absent.
                int errorCode = json.getInt("state_code");
                String message = json.getString("message");
                String orderID = json.optString("cp_order_id");

                if (errorCode == 0) {
                    // errorCode=0:认为充值成功；
                    BeldelinToastUtil.showMessage(activity, "充值完成");
                    if (proxyStub.beldelinProxy.purchaseListener != null) {
                        // Reports the order id obtained from the order service, not the one in the
                        // response.
                        proxyStub.beldelinProxy.purchaseListener.onComplete(0, orderId);
                    }
                } else if (errorCode == -1) {
                    // errorCode=-1:认为充值时关闭支付界面
                    BeldelinToastUtil.showMessage(activity, "充值关闭");
                }

                BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "duoku purchase finish:" + errorCode + "|" + message + "|"
                        + orderID);
                // The dialog listener gets 0 for every parsed response, whether state_code is 0,
                // -1 or anything else; success is signalled separately through purchaseListener.
                listener.onComplete(0, "duoku purchase close");
            } catch (Exception e) {
                BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "duoku purchase error:" + e.getMessage());
                // Reached when the response is not JSON or lacks state_code or message.
                listener.onComplete(-1, "duoku purchase error");
            }

        }

    }
}
