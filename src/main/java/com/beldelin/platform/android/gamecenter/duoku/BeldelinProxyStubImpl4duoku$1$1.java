package com.beldelin.platform.android.gamecenter.duoku;

import com.duoku.platform.IDKSDKCallBack;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

final class BeldelinProxyStubImpl4duoku$1$1
        extends IDKSDKCallBack {
	private BeldelinProxyStubImpl4duoku$1 parentCallback;
	
    BeldelinProxyStubImpl4duoku$1$1(BeldelinProxyStubImpl4duoku$1 loginCallback) {
        parentCallback = loginCallback;
    }

    public final void onResponse(String response) {
        int errorCode = 0;
        try {
            errorCode = new JSONObject(response).getInt("state_code");
        } catch (Exception e) {
            BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "DKSuspendWindowCallBack error:" + e.getMessage());
        }
        BeldelinUtil.logd("KunlunProxyStubImpl4duoku", "DKSuspendWindowCallBack:" + response);
        if ((errorCode == 2005) && (parentCallback.proxyStub.beldelinProxy.logoutListener != null)) {
            parentCallback.proxyStub.beldelinProxy.logoutListener.onLogout("DKSuspendWindowCallBack");
        }
    }
}
