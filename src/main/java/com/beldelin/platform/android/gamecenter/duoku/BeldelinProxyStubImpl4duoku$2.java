package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4duoku$2
        implements Beldelin.GetOrderListener {
	BeldelinProxyStubImpl4duoku proxyStub;
    private final Activity activity;
    private final int amount;
    private final int ratio;
    private final Beldelin.PurchaseDialogListener listener;

    BeldelinProxyStubImpl4duoku$2(BeldelinProxyStubImpl4duoku proxyStub, Activity activity, Beldelin.PurchaseDialogListener listener, int price_cent, int coin_rate) {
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

                this.activity.runOnUiThread(new BeldelinProxyStubImpl4duoku$2$1(this, amount, order_id, this.activity, ratio,
                        listener));
            } catch (JSONException e1) {
                BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                listener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(activity, msg);
            listener.onComplete(status, msg);
        }
    }

}
