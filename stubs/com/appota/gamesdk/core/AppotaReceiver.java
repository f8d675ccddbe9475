/* Stand-in for the Appota game SDK's receiver: hands the SDK's broadcasts to the methods a game overrides. */
package com.appota.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appota.gamesdk.model.AppotaSession;
import com.appota.gamesdk.model.TransactionResult;

public abstract class AppotaReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AppotaGameSDK.ACTION_LOGIN.equals(action)) {
			onLoginSuccess(new AppotaSession(intent.getStringExtra("access_token")));
		} else if (AppotaGameSDK.ACTION_SWITCH_ACCOUNT.equals(action)) {
			onSwitchAccountSuccess(new AppotaSession(intent.getStringExtra("access_token")));
		} else if (AppotaGameSDK.ACTION_LOGOUT.equals(action)) {
			onLogoutSuccess();
		} else if (AppotaGameSDK.ACTION_PAYMENT.equals(action)) {
			onPaymentSuccess(new TransactionResult(intent.getStringExtra("state")));
		}
	}

	public abstract void onLoginSuccess(AppotaSession user);

	public abstract void onLogoutSuccess();

	public abstract void onSwitchAccountSuccess(AppotaSession user);

	public abstract void onPaymentSuccess(TransactionResult trans);
}
