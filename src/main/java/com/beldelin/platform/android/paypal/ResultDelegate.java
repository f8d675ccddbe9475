/*
 * Receives PayPal checkout outcomes and forwards each one to PaypalApi.paymentHandler as a code: 0
 * for success, 1 for failure and 2 for cancel. The code is posted before the debug log is written.
 * Code 3 is never sent from here.
 */
package com.beldelin.platform.android.paypal;

import com.beldelin.platform.android.BeldelinUtil;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public class ResultDelegate implements PayPalResultDelegate, Serializable {
    private static final long serialVersionUID = 10001;

    // provide implementations for PayPal's PayPalResultDelegate methods
    public void onPaymentSucceeded(String payKey, String paymentType) {
        // Posting to the handler moves the UI work onto the handler's looper thread, whichever
        // thread calls this method.
        PaypalApi.paymentHandler.sendEmptyMessage(0);

        BeldelinUtil.logd("com.beldelin.platform.android.paypal.ResultDelegate", ":onPaymentSucceeded Paypal Pay Success.");
    }

    public void onPaymentFailed(String paymentStatus, String correlationID, String payKey,
            String errorID, String errorMessage) {
        PaypalApi.paymentHandler.sendEmptyMessage(1);

        // Only the log receives the failure details; the handler gets the bare code alone.
        BeldelinUtil.logd("com.beldelin.platform.android.paypal.ResultDelegate", "FAILURE:" + errorMessage + "\nError ID: "
                + errorID + "\nCorrelation ID: " + correlationID + "\nPay Key: " + payKey);
    }

    public void onPaymentCanceled(String paykey) {
        PaypalApi.paymentHandler.sendEmptyMessage(2);

        BeldelinUtil.logd("com.beldelin.platform.android.paypal.ResultDelegate", "The transaction has been cancelled.");
    }
}
