package com.beldelin.platform.android.gamecenter.duoku;

import android.app.Activity;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.IDKSDKCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class BeldelinProxyStubImpl4duoku$1
        extends IDKSDKCallBack {
	final BeldelinProxyStubImpl4duoku proxyStub;
    private final Activity activity;
    private final Beldelin.LoginListener listener;

    BeldelinProxyStubImpl4duoku$1(BeldelinProxyStubImpl4duoku proxyStub, Activity activity, Beldelin.LoginListener listener) {
        this.proxyStub = proxyStub;
        this.activity = activity;
        this.listener = listener;
    }

    public final void onResponse(String response) {
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "login onResponse:" + response);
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
            DkPlatform.setDKSuspendWindowCallBack(new BeldelinProxyStubImpl4duoku$1$1(this));
            List<String> data = new ArrayList<>();
            data.add("appid\":\"" + proxyStub.beldelinProxy.getMetaData().get("Beldelin.duoku.appId"));
            data.add("uid\":\"" + userId);
            data.add("token\":\"" + sessionId);
            String login_data = BeldelinUtil.listToJson(data);
            BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
            Beldelin.thirdPartyLogin(activity, login_data, "duoku", Beldelin.DEBUG_MODE, new BeldelinProxyStubImpl4duoku$1$2(listener));
        } else if (1106 == status_code) {

            if (listener != null) {
                listener.onComplete(-102, "取消登录", null);
            }
        } else if (1004 == status_code) {

            if (listener != null) {
                listener.onComplete(-101, "登录失败", null);
            }

            if (proxyStub.beldelinProxy.logoutListener != null) {
                proxyStub.beldelinProxy.logoutListener.onLogout("session");
            }
        }
    }

}
