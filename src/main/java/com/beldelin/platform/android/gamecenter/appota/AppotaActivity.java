/*
 * Runs one Appota SDK flow, chosen by the "action" intent extra: login, or a topup or in-app
 * payment by SMS, card, bank or PayPal. onCreate sets up both Appota SDKs and reads the noticeURL
 * and orderId extras. It then starts the chosen flow and shows a white screen with a centred back
 * button. Results come back through onActivityResult, where the request code picks the handler:
 * 106 is login, 100 and 104 are in-app, and 101 and 105 are topup.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.appota.asdk.core.AppotaSDK;

public class AppotaActivity extends Activity {

	private AppotaSdkApi sdkApi;
	private Activity context;

	private String noticeUrl;
	private String orderId;
	private String appId;
	private boolean forceLogin;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// loginResult needs the appId kept from onCreate, and appId is only read for the login
		// action.
		if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
			sdkApi.loginResult(data, appId);
		} else if (requestCode == 106 && resultCode != Activity.RESULT_OK) {
			finish();
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			sdkApi.checkInAppResult(requestCode, resultCode, data);
		} else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			sdkApi.checkTopupResult(requestCode, resultCode, data);
		} else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
			sdkApi.checkTopupResult(requestCode, resultCode, data);
		} else if (requestCode == 104 && resultCode == Activity.RESULT_OK) {
			sdkApi.checkInAppResult(requestCode, resultCode, data);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		// init appota sdk
		AppotaSDK appotaSdk = AppotaSDK.getInstance();
		// Both SDKs are set up before any action runs, because every branch below calls sdkApi.
		appotaSdk.init(context);
		// init appota gameplatform sdk
		sdkApi = AppotaSdkApi.getInstance().init(context);

		// get params
		noticeUrl = getIntent().getStringExtra("noticeURL");
		orderId = getIntent().getStringExtra("orderId");
		// The action extra must be present; if it is absent, getStringExtra returns null and the
		// equals calls below throw NullPointerException.
		String action = getIntent().getStringExtra("action");

		if (action.equals("login")) {
			appId = getIntent().getStringExtra("appId");
			// forceLogin is false when the intent has no isForce extra.
			forceLogin = getIntent().getBooleanExtra("isForce", false);
			sdkApi.login(appId, forceLogin);
		} else if (action.equals("topupSMS")) {
			// Topup actions pass only the notice URL, while in-app actions also pass the orderId.
			sdkApi.topupSMS(noticeUrl);
		} else if (action.equals("inAppSMS")) {
			sdkApi.inAppSMS(noticeUrl, orderId);
		} else if (action.equals("topupCard")) {
			sdkApi.topupCard(noticeUrl);
		} else if (action.equals("inAppCard")) {
			sdkApi.inAppCard(noticeUrl, orderId);
		} else if (action.equals("topupBank")) {
			sdkApi.topupBank(noticeUrl);
		} else if (action.equals("inAppBank")) {
			sdkApi.inAppBank(noticeUrl, orderId);
		} else if (action.equals("topupPaypal")) {
			sdkApi.topupPaypal(noticeUrl);
		} else if (action.equals("inAppPaypal")) {
			sdkApi.inAppPaypal(noticeUrl, orderId);
		} else {
			// An unknown action closes the activity, but finish does not return, so the layout
			// below is still built.
			finish();
		}

		// This plain white screen with a back button is shown while the SDK flow runs, so the user
		// can close it by hand.
		RelativeLayout layout = new RelativeLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setBackgroundColor(Color.WHITE);
		setContentView(layout);

		Button btn = new Button(context);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn.setLayoutParams(lp1);
		btn.setTextSize(20);
		btn.setTextColor(Color.BLACK);
		btn.setText("back");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(btn);
	}
}
