package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.ui.DKContainerActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class BeldelinProxyStubImpl4duoku implements BeldelinProxyStub {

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

        DkPlatform.invokeActivity(activity, intent, new BeldelinProxyStubImpl4duoku$1(this, activity, listener));

    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "exit");

        // 退出时要做的清理工作添加到该方法中
        DkPlatform.doDKUserLogout();
        callback.onNodialog();
    }

    @Override
    public void init(final Activity activity, Beldelin.initCallback callback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "init");

        boolean isLandScape = beldelinProxy.getMetaData().getBoolean("Beldelin.duoku.isLandScape");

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
        callback.onComplete(0, "finish");
    }

    /**
     * Activity生命周期
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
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

        Beldelin.prepareSingleChannelPurchase(activity, ext, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("duoku", new BeldelinProxyStubImpl4duoku$2(this, activity, listener, price_cent, coin_rate));

    }

    /**
     * 切换账号
     */
    @Override
    public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "reLogin");

        DkPlatform.doDKUserLogout();

        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("success");
        }
        doLogin(activity, listener);
    }
}
