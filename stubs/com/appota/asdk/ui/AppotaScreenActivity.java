/* Stand-in for the Appota login and payment screens: answers its request at once. Login answers a request token;
 * a payment answers a transaction id (kept with a top-up's amount) when a test has set payments paid, else cancelled. */
package com.appota.asdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.appota.asdk.core.AppotaSDK;

public class AppotaScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("request", 0) == 106) {
			setResult(RESULT_OK, new Intent().putExtra("request_token", AppotaSDK.issue("request")));
		} else if (AppotaSDK.isPaid()) {
			setResult(RESULT_OK, new Intent().putExtra("trans_success", AppotaSDK.issueTransaction(getIntent().getStringExtra("amount"))));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
