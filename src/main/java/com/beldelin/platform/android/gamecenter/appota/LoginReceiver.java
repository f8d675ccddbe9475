/*
 * Receives Appota game SDK broadcasts: login and account switch pass the session access token to
 * AppotaSdk.klLogin, payment success calls Beldelin.purchaseClose, and logout does nothing.
 */
package com.beldelin.platform.android.gamecenter.appota;

import com.appota.gamesdk.core.AppotaReceiver;
import com.appota.gamesdk.model.AppotaSession;
import com.appota.gamesdk.model.TransactionResult;
import com.beldelin.platform.android.Beldelin;

public class LoginReceiver extends AppotaReceiver {

	@Override
	public void onLoginSuccess(AppotaSession user) {
		AppotaSdk.klLogin(user.getAccessToken());
	}

	@Override
	public void onLogoutSuccess() {
		
	}

	@Override
	public void onSwitchAccountSuccess(AppotaSession user) {
		AppotaSdk.klLogin(user.getAccessToken());
	}
	
	@Override
	public void onPaymentSuccess(TransactionResult trans) {
		Beldelin.purchaseClose("appota onPaymentCompleted");
	}
}
