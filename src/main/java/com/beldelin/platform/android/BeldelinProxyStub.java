package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;

/**
 * 各渠道 SDK 的接入
 */
public interface BeldelinProxyStub {

	public void init(Activity activity, Beldelin.initCallback callback);

	public void doLogin(Activity activity, Beldelin.LoginListener listener);

	public void reLogin(Activity activity, Beldelin.LoginListener listener);

	public void purchase(Activity activity, String productName, int price, int ratio, String payload,
			Beldelin.PurchaseDialogListener listener);

	public void exit(Activity activity, Beldelin.ExitCallback callback);

	public void onCreate(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onRestart(Activity activity);

	public void onDestroy(Activity activity);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
