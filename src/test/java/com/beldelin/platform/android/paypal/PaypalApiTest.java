package com.beldelin.platform.android.paypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaypalApiTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestPlatform.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Buys through the checkout button and plays the PayPal screen; returns the toast shown. */
	private String checkout(int result) throws Exception {
		PayPal.setNextResult(result);
		PaypalApi.purchase(activity, "Gem", "6.00", "custom-1", "order-1", "pp-app");
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PaypalApi.dialog != null && PaypalApi.dialog.isShowing();
			}
		});
		PaypalApi.launchSimplePayment.performClick();
		Intent checkout = shadowOf(activity).getNextStartedActivityForResult().intent;
		PayPalPayment payment = (PayPalPayment) checkout.getSerializableExtra("payment");
		assertEquals(new BigDecimal("6.00"), payment.getSubtotal());
		assertEquals("custom-1", payment.getCustomID());
		assertEquals("Order:order-1", payment.getMemo());
		assertEquals("order-1", payment.getInvoiceData().getInvoiceItems().get(0).getID());
		Robolectric.buildActivity(PayPalActivity.class, checkout).create();
		ShadowLooper.idleMainLooper();
		PaypalApi.dialog.dismiss();
		PaypalApi.dialog = null;
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void checkoutCancelFailureAndTestSetSuccessEachShowTheirText() throws Exception {
		assertEquals("Cancelled!", checkout(2));
		assertEquals(PayPal.ENV_SANDBOX, PaypalConfig.server);
		assertEquals("pp-app", PaypalConfig.appID);
		assertEquals(Beldelin.SERVICE_LOCATION + "/?act=pay.paypal", PaypalConfig.ipnUrl);
		assertEquals("Filuer!Please try again.", checkout(1));
		assertEquals("Succeeded!", checkout(0));
		PayPal.setNextResult(2);
	}

	@Test
	public void emptyCustomIdDoesNothing() {
		PaypalApi.purchase(activity, "Gem", "6.00", "", "order-2", "pp-app");
		ShadowLooper.idleMainLooper();
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(PaypalApi.context != activity);
	}
}
