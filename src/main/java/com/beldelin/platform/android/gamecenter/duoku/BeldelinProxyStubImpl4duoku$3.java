package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;

import com.duoku.platform.IDKSDKCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

final class BeldelinProxyStubImpl4duoku$3
        extends IDKSDKCallBack {
    private final Activity activity;
    private final String orderId;
    private final Beldelin.PurchaseDialogListener listener;
    private BeldelinProxyStubImpl4duoku proxyStub;

    BeldelinProxyStubImpl4duoku$3(BeldelinProxyStubImpl4duoku proxyStub, Activity activity, String f_order_id, Beldelin.PurchaseDialogListener listener) {
        this.proxyStub = proxyStub;
        this.activity = activity;
        orderId = f_order_id;
        this.listener = listener;
    }

    public final void onResponse(String callBack) {

        try {
            JSONObject json = new JSONObject(callBack);
            int errorCode = json.getInt("state_code");
            String message = json.getString("message");
            String orderID = json.optString("cp_order_id");

            if (errorCode == 0) {
                // errorCode=0:认为充值成功；
                BeldelinToastUtil.showMessage(activity, "充值完成");
                if (proxyStub.beldelinProxy.purchaseListener != null) {
                    proxyStub.beldelinProxy.purchaseListener.onComplete(0, orderId);
                }
            } else if (errorCode == -1) {
                // errorCode=-1:认为充值时关闭支付界面
                BeldelinToastUtil.showMessage(activity, "充值关闭");
            }

            BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "duoku purchase finish:" + errorCode + "|" + message + "|"
                    + orderID);
            listener.onComplete(0, "duoku purchase close");
        } catch (Exception e) {
            BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "duoku purchase error:" + e.getMessage());
            listener.onComplete(-1, "duoku purchase error");
        }

    }

}
