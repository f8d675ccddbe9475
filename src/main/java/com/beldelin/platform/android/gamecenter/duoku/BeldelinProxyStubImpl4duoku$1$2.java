package com.beldelin.platform.android.gamecenter.duoku;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4duoku$1$2
        implements Beldelin.RegistListener {
	private final Beldelin.LoginListener listener;

    BeldelinProxyStubImpl4duoku$1$2(Beldelin.LoginListener loginListener) {
        listener = loginListener;
    }

    @Override
    public final void onComplete(int status, String msg, BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        listener.onComplete(status, msg, entity);
    }

}
