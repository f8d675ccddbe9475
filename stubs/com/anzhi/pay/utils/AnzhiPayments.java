/* Stand-in for the Anzhi pay SDK (not in any registry): a payment answers failed (unpaid) unless a test calls
 * setPaid(true). */
package com.anzhi.pay.utils;

import android.content.Context;

public class AnzhiPayments {
	private static boolean paid = false;
	private PaymentsInterface callBack;

	public static AnzhiPayments getInstance(Context context, String appSecret, String md5Key) {
		return new AnzhiPayments();
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void registerPaymentsCallBack(PaymentsInterface payCallBack) {
		callBack = payCallBack;
	}

	public void unregisterPaymentsCallBack() {
		callBack = null;
	}

	public void pay(int which, float price, String orderId, String gameInfo) {
		PaymentsInterface current = callBack;
		current.onPaymentsBegin();
		if (paid) {
			current.onPaymentsSuccess(200, "paid", price);
		} else {
			current.onPaymentsFail(400, "not paid", price, orderId);
		}
		current.onPaymentsEnd();
	}
}
