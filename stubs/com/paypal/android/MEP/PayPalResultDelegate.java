/* Stand-in for the PayPal result callback. */
package com.paypal.android.MEP;

public interface PayPalResultDelegate {
	public void onPaymentSucceeded(String payKey, String paymentType);

	public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorID,
			String errorMessage);

	public void onPaymentCanceled(String payKey);
}
