/* Stand-in for the Appota game SDK (not in any registry): init with autoShowLogin, and switching account, sign in
 * at once with an access token computed from the app id and a counter, told through the SDK's broadcasts
 * (AppotaReceiver); a payment sends its success broadcast only when a test calls setPaid(true). */
package com.appota.gamesdk.core;

import android.app.Activity;
import android.content.Intent;

public class AppotaGameSDK {
	static final String ACTION_LOGIN = "com.appota.gamesdk.LOGIN_SUCCESS";
	static final String ACTION_LOGOUT = "com.appota.gamesdk.LOGOUT_SUCCESS";
	static final String ACTION_SWITCH_ACCOUNT = "com.appota.gamesdk.SWITCH_ACCOUNT_SUCCESS";
	static final String ACTION_PAYMENT = "com.appota.gamesdk.PAYMENT_SUCCESS";

	private static AppotaGameSDK instance;
	private static boolean paid = false;

	private Activity activity;
	private String appId;
	private String state;
	private int counter = 0;
	public boolean userInfoShown = false;

	public static synchronized AppotaGameSDK getInstance() {
		if (instance == null) {
			instance = new AppotaGameSDK();
		}
		return instance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public AppotaGameSDK init(Activity activity, String appId, boolean autoShowLogin, String apiKey,
			String apiSecret, String deviceId) {
		this.activity = activity;
		this.appId = appId;
		if (autoShowLogin) {
			signIn(ACTION_LOGIN);
		}
		return this;
	}

	public void setShowButtonType(int type) {
	}

	public void setShowUserFuntionButtons(boolean show) {
	}

	public void switchAccount() {
		signIn(ACTION_SWITCH_ACCOUNT);
	}

	private void signIn(String action) {
		counter++;
		send(new Intent(action).putExtra("access_token", "appota-" + appId + "-" + counter));
	}

	public void logout(boolean showLogin) {
		send(new Intent(ACTION_LOGOUT));
	}

	public void setState(String state) {
		this.state = state;
	}

	public void makePayment() {
		if (paid) {
			send(new Intent(ACTION_PAYMENT).putExtra("state", state));
		}
	}

	public void showUserInfo() {
		userInfoShown = true;
	}

	public void finish() {
		userInfoShown = false;
	}

	private void send(Intent intent) {
		intent.setPackage(activity.getPackageName());
		activity.sendBroadcast(intent);
	}
}
