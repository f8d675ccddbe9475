/*
 * Starts a ZingCredits bill request for one item and reports the outcome through
 * Beldelin.purchaseClose. doInBackground does no work of its own: it posts the requestBill call to
 * the activity's UI thread and returns null at once, so onPostExecute runs before the user has
 * finished paying. Each billing callback (cancel, credits error, not enough money, complete,
 * dialog error) calls purchaseClose once with a message describing the result. Only the complete
 * case includes the bill number. The remaining AsyncTask hooks are empty.
 */
package com.beldelin.platform.android.gamecenter.zme;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.android.zing.ZME_ZC_BillingListener;
import com.android.zing.dialog.ZME_DialogError;
import com.android.zingcredits.ZC_ZCredits;
import com.beldelin.platform.android.Beldelin;

final class PayTask extends AsyncTask {
    /**
     * These fields are set once by the constructor and read later by the runnable on the UI
     * thread.
     */
    Activity mActivity = null;
    ZC_ZCredits credits = null;
    String itemInfo = "";
    String itemName = "";
    String billNo = "";

    public PayTask(Activity activity, ZC_ZCredits credits, String itemName, String itemInfo,
            String billNo) {
        mActivity = activity;
        this.credits = credits;
        this.itemName = itemName;
        this.itemInfo = itemInfo;
        this.billNo = billNo;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // The runnable runs on the main thread, and the background thread does not wait for it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                credits.requestBill(mActivity, itemName, itemInfo, billNo, new ZME_ZC_BillingListener() {
                    @Override
                    public final void onZingCreditsCancel(String billNumber) {
                        // Cancellation, lack of money and success each pass a fixed message; none
                        // of these three logs anything.
                        Beldelin.purchaseClose("User cancel payment");
                    }

                    @Override
                    public final void onZingCreditsError(String billNumber, String message) {
                        String msg = "Error exception : " + message;
                        Beldelin.purchaseClose(msg);
                        Log.d("123", "onError=" + msg);
                    }

                    @Override
                    public final void onZingCreditsNoEnoughMoney(String billNumber) {
                        Beldelin.purchaseClose("User don't have enough money");
                    }

                    @Override
                    public final void onZingCreditsComplete(String billNumber, String message) {
                        // The bill number here comes from the SDK callback, not from the billNo
                        // field passed in.
                        Beldelin.purchaseClose("Payment success with billNo=" + billNumber);
                    }

                    @Override
                    public final void onError(ZME_DialogError error) {
                        Beldelin.purchaseClose(error.getMessage());
                        Log.d("123", "onError=" + error.getMessage());
                    }
                });
            }
        });

        // The null result carries nothing, because the payment outcome arrives only through the
        // listener above.
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onProgressUpdate(final Object... values) {
    }

}
