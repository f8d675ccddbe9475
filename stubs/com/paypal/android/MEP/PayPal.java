/* Stand-in for the PayPal MEP library (not in any registry): initialises when given an app id; checkout opens the
 * stand-in screen PayPalActivity, which answers the result delegate: cancelled unless a test sets another result
 * (setNextResult: 0 paid, 1 failed, 2 cancelled). */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {
	public static final int ENV_LIVE = 0;
	public static final int ENV_SANDBOX = 1;

	private static PayPal instance;
	static int nextResult = 2;

	private final boolean initialized;
	public int server;
	public String language;

	private PayPal(String appId, int server) {
		initialized = appId != null && appId.length() > 0;
		this.server = server;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appId, int server) {
		instance = new PayPal(appId, server);
		return instance;
	}

	public static void setNextResult(int result) {
		nextResult = result;
	}

	public void setLanguage(String lang) {
		language = lang;
	}

	public void setFeesPayer(int payer) {
	}

	public void setShippingEnabled(boolean enabled) {
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
	}

	public boolean isLibraryInitialized() {
		return initialized;
	}

	public void deinitialize() {
		instance = null;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		return new Intent(context, PayPalActivity.class).putExtra("payment", payment).putExtra("delegate",
				(java.io.Serializable) delegate);
	}
}
