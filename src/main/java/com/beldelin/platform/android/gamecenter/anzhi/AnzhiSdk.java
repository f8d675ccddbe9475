/*
 * Starts an Anzhi payment for a price and order, and sends the result to the global purchase
 * listener. Each call bumps a static counter and passes it as the payment's first argument. A
 * callback is registered before paying; on success or failure it shows a toast, unregisters itself
 * and forwards the code and text to Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER when that is set.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.anzhi.pay.utils.AnzhiPayments;
import com.anzhi.pay.utils.PaymentsInterface;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

public class AnzhiSdk {
	
	/**
	 * The counter is static and never reset, so it grows with every pay call while the class stays
	 * loaded; the first payment gets 1.
	 */
	private static int which = 0;
	
	public static void pay(final Context context, String appSecret, String md5Key, float price, String orderId, String gameInfo) {
			which++;
			final AnzhiPayments payments = AnzhiPayments.getInstance(context, appSecret, md5Key);
			// The callback goes on before pay so the result can reach it.
			payments.registerPaymentsCallBack(new PaymentsInterface() {

				@Override
				public void onPaymentsBegin() {
				}

				@Override
				public void onPaymentsWaiting(int errorCode, String errorMessage, float price, String callBackInfo) {
				}

				@Override
				public void onPaymentsSuccess(int errorCode, String errorMessage, float price) {
					BeldelinToastUtil.showMessage(context, "支付成功");
					payments.unregisterPaymentsCallBack();
					if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER!=null){
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(errorCode, errorMessage);
					}
				}

				@Override
				public void onPaymentsFail(int errorCode, String errorMessage, float price, String callBackInfo) {
					BeldelinToastUtil.showMessage(context, "支付失败[" + callBackInfo + "]");
					payments.unregisterPaymentsCallBack();
					if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER!=null){
						// On failure the callback info is forwarded in place of errorMessage.
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(errorCode, callBackInfo);
					}
				}

				@Override
				public void onPaymentsEnd() {
				}
				
			});
			// String.valueOf turns a null gameInfo into the text "null".
			payments.pay(which, price, orderId, String.valueOf(gameInfo));
	}
}
