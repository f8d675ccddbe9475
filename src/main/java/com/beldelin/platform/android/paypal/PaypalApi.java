/*
 * Runs a one-item PayPal checkout through shared static state. purchase stores the order fields
 * and context, shows a progress dialog, loads PaypalConfig, then initializes the PayPal library on
 * a new thread and posts the outcome to initHandler. On success, setupButtons puts a checkout
 * button in a dialog. Its click builds the payment from the stored fields and starts the PayPal
 * activity. ResultDelegate posts the outcome code to paymentHandler, which refreshes the button
 * and shows a toast. Both handlers use the looper of the thread that first loads this class, so
 * their handleMessage calls run there.
 */
package com.beldelin.platform.android.paypal;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

public class PaypalApi {

    public static final String build = "13.03.05.1600";

    /**
     * Set by purchase and cleared by closeProgress; null while no progress dialog is showing.
     */
    protected static ProgressDialog mProgress = null;
    /**
     * Message codes the init thread sends to initHandler.
     */
    protected static final int INITIALIZE_SUCCESS = 0;
    protected static final int INITIALIZE_FAILURE = 1;

    /**
     * Rebuilt by each setupButtons call; paymentHandler calls updateButton on it, so it must exist
     * before any payment result arrives.
     */
    protected static CheckoutButton launchSimplePayment;
    protected static LinearLayout layoutSimplePayment;
    protected static Dialog dialog;

    /**
     * Context from the latest purchase call. The click listener casts it to Activity, so callers
     * must pass an Activity.
     */
    protected static Context context;

    // init paypal lib handler
    static Handler initHandler = new Handler() {
        // The progress dialog is closed first whatever the outcome; codes other than the two init
        // codes are ignored.
        public final void handleMessage(Message msg) {
            closeProgress();

            switch (msg.what) {
                case INITIALIZE_SUCCESS:
                    setupButtons();
                    break;
                case INITIALIZE_FAILURE:
                    showFailure();
                    break;
            }
        }
    };

    // paypal result handler: 0 succeeded, 1 failed, 2 cancelled, 3 error
    static Handler paymentHandler = new Handler() {
        public final void handleMessage(Message msg) {

            // Runs for every result code, including codes the switch does not handle.
            launchSimplePayment.updateButton();

            switch (msg.what) {
                case 0:
                    // Only success closes the checkout dialog; failure and cancel leave it open,
                    // so the user can press the button again.
                    dialog.dismiss();
                    BeldelinToastUtil.showMessage(context, "Succeeded!");
                    break;
                case 1:
                    BeldelinToastUtil.showMessage(context, "Filuer!Please try again.");
                    break;
                case 2:
                    BeldelinToastUtil.showMessage(context, "Cancelled!");
                    break;
                case 3:
                    BeldelinToastUtil.showMessage(context, "Pay error!");
                    break;
            }
        }
    };

    /**
     * If dismiss throws, the exception is dropped and mProgress stays non-null, because the reset
     * comes after the dismiss call.
     */
    static void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Read by the click listener at click time rather than captured, so a later purchase call
     * changes what the current button charges.
     */
    protected static String goodsName;
    protected static String amount;
    protected static String customID;
    protected static String orderId;

    // paypal make a new order
    public static void purchase(Context mContext, String name, String amountValue,
            String customIDValue, String orderIDValue, String paypalAppid) {
        // A null or empty custom ID returns at once: no progress dialog, no init and no callback
        // of any kind.
        if (customIDValue == null || customIDValue.equals(""))
            return;

        context = mContext;

        goodsName = name;
        amount = amountValue;
        customID = customIDValue;
        orderId = orderIDValue;

        // Indeterminate and not cancelable by the user; only closeProgress removes it.
        mProgress = ProgressDialog.show(context, "", "Please wait...", true, false);

        // Must run before the thread starts, because the thread reads appID, server and language
        // from PaypalConfig.
        PaypalConfig.init(paypalAppid);

        new Thread() {
            public void run() {
                // init paypal library
                if (PayPal.getInstance() == null) {
                    // the library is initialized only once
                    PayPal pp = PayPal.initWithAppID(context, PaypalConfig.appID,
                            PaypalConfig.server);

                    // set language
                    pp.setLanguage(PaypalConfig.language);
                    // Sets who pays any transaction fees.
                    pp.setFeesPayer(0);
                    // Set to true if the transaction will require shipping.
                    pp.setShippingEnabled(false);
                    // Dynamic Amount Calculation allows you to set tax and
                    // shipping amounts based on the user's shipping address.
                    pp.setDynamicAmountCalculationEnabled(false);
                }

                // Reached both after a fresh init and when an instance already existed, so an
                // instance from an earlier call is reused and only its state is checked.
                if (PayPal.getInstance().isLibraryInitialized()) {
                    // library is initialized, notify UI thread
                    initHandler.sendEmptyMessage(INITIALIZE_SUCCESS);
                } else {
                    // encountered an error, de-init library and notify UI
                    // thread
                    PayPal.getInstance().deinitialize();
                    initHandler.sendEmptyMessage(INITIALIZE_FAILURE);
                }
            }
        }.start();
    }

    /**
     * Called from initHandler after a successful init; it needs context to be set and the PayPal
     * instance to exist.
     */
    public static void setupButtons() {
        // create the checkout button
        launchSimplePayment = PayPal.getInstance().getCheckoutButton(context, 1, 0);
        launchSimplePayment.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // create a basic PayPalPayment for the simple payment workflow
                PayPalPayment payment = new PayPalPayment();
                // set a currency type (USD, EUR, etc)
                payment.setCurrencyType(PaypalConfig.currency);
                payment.setRecipient(PaypalConfig.recipient);
                payment.setPaymentType(0);
                payment.setMerchantName(PaypalConfig.merchantName);
                payment.setIpnUrl(PaypalConfig.ipnUrl);
                // The amount string is parsed here, on each click. For example, "4.99" becomes a
                // subtotal of 4.99; a non-numeric string throws NumberFormatException and a null
                // one throws NullPointerException.
                payment.setSubtotal(new BigDecimal(amount));

                PayPalInvoiceData payPalData = new PayPalInvoiceData();

                PayPalInvoiceItem item = new PayPalInvoiceItem();
                item.setName(goodsName);
                item.setID(orderId);

                // The invoice carries one item, named by goodsName and given orderId as its ID.
                payPalData.getInvoiceItems().add(item);
                payment.setInvoiceData(payPalData);

                payment.setCustomID(customID);
                // With an orderNumber of "Order" and an orderId of "A7", the memo reads
                // "Order:A7".
                payment.setMemo(PaypalConfig.orderNumber + ":" + orderId);
                // create an intent from the PayPalPayment object and pass to
                // the MEP for payment processing
                Intent paypalIntent = PayPal.getInstance().checkout(payment, context,
                        new ResultDelegate());
                ((Activity) context).startActivityForResult(paypalIntent, 1);
            }
        });

        // create an empty Dialog with a custom View, closing the one an earlier purchase showed
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.setContentView(launchSimplePayment);
        // Hides the dialog's title view so that only the checkout button shows.
        dialog.findViewById(android.R.id.title).setVisibility(View.GONE);
        dialog.show();

    }

    /**
     * Reached from initHandler when the library reports that it is not initialized after the init
     * attempt.
     */
    public static void showFailure() {
        Toast.makeText(context, "Could not initialize the PayPal library.", Toast.LENGTH_LONG)
                .show();
    }

}
