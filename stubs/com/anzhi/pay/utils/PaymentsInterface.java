/* Stand-in for the Anzhi pay callback. */
package com.anzhi.pay.utils;

public interface PaymentsInterface {
	public void onPaymentsBegin();

	public void onPaymentsWaiting(int errorCode, String errorMessage, float price, String callBackInfo);

	public void onPaymentsSuccess(int errorCode, String errorMessage, float price);

	public void onPaymentsFail(int errorCode, String errorMessage, float price, String callBackInfo);

	public void onPaymentsEnd();
}
