/* Stand-in for the PayPal checkout screen: answers the result delegate at once and closes. */
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayPalResultDelegate delegate = (PayPalResultDelegate) getIntent().getSerializableExtra("delegate");
		PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra("payment");
		String payKey = "PK-" + payment.getCustomID();
		if (PayPal.nextResult == 0) {
			delegate.onPaymentSucceeded(payKey, "COMPLETED");
		} else if (PayPal.nextResult == 1) {
			delegate.onPaymentFailed("FAILED", "corr-" + payment.getCustomID(), payKey, "580001", "Payment failed");
		} else {
			delegate.onPaymentCanceled(payKey);
		}
		finish();
	}
}
