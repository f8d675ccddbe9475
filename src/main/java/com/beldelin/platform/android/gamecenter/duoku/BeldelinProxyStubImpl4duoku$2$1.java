package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4duoku$2$1
        implements Runnable {
    private BeldelinProxyStubImpl4duoku$2 orderCallback;
    private final Activity activity;
    private final int amount;
    private final Beldelin.PurchaseDialogListener listener;
    private final String orderId;
    private final int ratio;

    BeldelinProxyStubImpl4duoku$2$1(BeldelinProxyStubImpl4duoku$2 orderCallback, int amount, String orderId, Activity activity,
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
        int cp_amount = amount / 100;
        String cp_pay_desc = String.valueOf(orderId) + "___" + orderCallback.proxyStub.beldelinProxy.getMetaData()
                .get("Beldelin.duoku.appId");

        // handle payment
        BeldelinProxyStubImpl4duoku proxy = orderCallback.proxyStub;
        String f_order_id = orderId;
        Activity activity = this.activity;
        int ratio = this.ratio;
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 2001);
        bundle.putString("cp_amount", cp_amount + "");
        bundle.putString("cp_exchange_ratio", ratio + "");
        bundle.putString("cp_order_id", f_order_id);
        bundle.putString("cp_pay_desc", cp_pay_desc);
        bundle.putString("cp_gamebi_name", proxy.beldelinProxy.getMetaData().getString("Beldelin.duoku.gameCoinsName"));

        Intent intent = new Intent(activity, DKPaycenterActivity.class);
        intent.putExtras(bundle);

        DkPlatform.invokeActivity(activity, intent, new BeldelinProxyStubImpl4duoku$3(proxy, activity, f_order_id, this.listener));
    }

}
