package com.beldelin.platform.android.gamecenter.appota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.appota.asdk.core.AppotaSDK;
import com.appota.asdk.model.TransactionResult;
import com.appota.asdk.ui.AppotaScreenActivity;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.server.PlatformServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppotaActivityTest {

	private PlatformServer server;
	private volatile Integer handled;
	private volatile String handledMsg;
	private volatile Object handledData;

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		AppotaSDK.setPaid(false);
		AppotaSdkApi.INAPP_PAYMENT_URL = Beldelin.SERVICE_LOCATION + "/payment/inapp";
		AppotaSdkApi.getInstance().setAppotaHandler(new AppotaHandler() {
			@Override
			public void onComplete(int responseCode, String errorMsg, Object data) {
				handledMsg = errorMsg;
				handledData = data;
				handled = responseCode;
			}
		});
	}

	private void storeToken(String token) {
		PreferenceManager.getDefaultSharedPreferences(TestPlatform.context()).edit().putString("AppotaAccessToken", token)
				.putString("AppotaAccessTokenExpiresIn", "2099-01-01 00:00:00 GMT").commit();
	}

	private AppotaActivity start(String action) {
		return start(action, "10000");
	}

	private AppotaActivity start(String action, String amount) {
		Intent intent = new Intent(TestPlatform.context(), AppotaActivity.class).putExtra("action", action)
				.putExtra("appId", "ap1").putExtra("noticeURL", amount).putExtra("orderId", "item-1");
		return Robolectric.buildActivity(AppotaActivity.class, intent).setup().get();
	}

	private int answerScreen(Activity activity) {
		return answerScreen(activity, false);
	}

	/**
	 * Plays the Appota screen the activity started for result, and hands its answer back; paidAtAppota first marks
	 * the screen's transaction paid at Appota's in-app server.
	 */
	private int answerScreen(Activity activity, boolean paidAtAppota) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(AppotaScreenActivity.class, started.intent).create().get();
		Intent result = shadowOf(screen).getResultIntent();
		if (paidAtAppota) {
			server.appota.markPaid(result.getStringExtra("trans_success"));
		}
		shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), result);
		return started.requestCode;
	}

	private void awaitHandled() throws Exception {
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return handled != null;
			}
		});
	}

	@Test
	public void loginWithoutTokenAsksForOneThenLogsIn() throws Exception {
		AppotaActivity activity = start("login");
		assertEquals(106, answerScreen(activity));
		awaitHandled();
		assertEquals(0, (int) handled);
		assertTrue(Beldelin.isLogin());
		assertTrue(activity.isFinishing());
		JSONObject sent = new JSONObject(server.requests("user.thirdPartyLogin").get(0).get("data"));
		assertEquals("ap1", sent.getString("appid"));
		assertEquals(PreferenceManager.getDefaultSharedPreferences(activity).getString("AppotaAccessToken", ""),
				sent.getString("token"));
	}

	@Test
	public void loginWithStoredTokenGoesStraightToUserInfo() throws Exception {
		String token = AppotaSDK.issue("access");
		storeToken(token);
		AppotaActivity activity = start("login");
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		awaitHandled();
		assertTrue(Beldelin.isLogin());
		assertEquals("user-" + token, new JSONObject(server.requests("user.thirdPartyLogin").get(0).get("data")).getString("uid"));
	}

	@Test
	public void failedTokenOrUserInfoReachTheHandler() throws Exception {
		AppotaActivity activity = start("login");
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("request_token", "forged"));
		assertEquals(-101, (int) handled);
		assertEquals("Login fail", handledMsg);
		assertTrue(activity.isFinishing());

		handled = null;
		storeToken("unknown-token");
		AppotaActivity second = start("login");
		assertEquals(-101, (int) handled);
		assertEquals("Get user info error.", handledMsg);
		assertTrue(second.isFinishing());
		assertFalse(Beldelin.isLogin());
	}

	@Test
	public void eachPaymentActionOpensItsScreen() throws Exception {
		storeToken(AppotaSDK.issue("access"));
		String[] actions = { "topupCard", "topupBank", "topupPaypal", "inAppCard", "inAppBank", "inAppPaypal" };
		int[] codes = { 101, 101, 105, 100, 100, 104 };
		for (int i = 0; i < actions.length; i++) {
			AppotaActivity activity = start(actions[i]);
			assertEquals(actions[i], codes[i], answerScreen(activity));
		}
		AppotaActivity cancelled = start("topupCard");
		answerScreen(cancelled);
		assertTrue(cancelled.isFinishing());
		assertNull(handled);

		AppotaSDK.setPaid(true);
		AppotaActivity paid = start("topupCard");
		answerScreen(paid);
		assertEquals(0, (int) handled);
		assertEquals("Success", handledMsg);
		assertTrue(paid.isFinishing());
	}

	@Test
	public void topUpsReportTheirAmounts() throws Exception {
		storeToken(AppotaSDK.issue("access"));
		AppotaSDK.setPaid(true);
		answerScreen(start("topupBank", "20000"));
		assertEquals(20000, ((TransactionResult) handledData).getAmount());
		answerScreen(start("topupPaypal", "50000"));
		assertEquals(50000, ((TransactionResult) handledData).getAmount());
	}

	@Test
	public void inAppPurchaseIsCheckedAtAppotasServer() throws Exception {
		AppotaSDK.setPaid(true);
		AppotaActivity unpaid = start("inAppBank");
		answerScreen(unpaid);
		awaitHandled();
		assertEquals(4, (int) handled);
		assertTrue(handledMsg, handledMsg.endsWith("is not paid"));
		assertTrue(unpaid.isFinishing());

		handled = null;
		AppotaActivity paid = start("inAppPaypal");
		answerScreen(paid, true);
		awaitHandled();
		assertEquals(handledMsg, 0, (int) handled);
		List<Map<String, String>> sent = server.appota.requests();
		assertEquals(2, sent.size());
		String inAppId = sent.get(1).get("inapp_id");
		assertEquals(inAppId, new JSONObject((String) handledData).getString("inapp_id"));
		assertEquals("appota-api-key-test", sent.get(1).get("access_token"));
		assertTrue(paid.isFinishing());
	}

	@Test
	public void smsTopupSendsTheChosenSmsAndChecksTheTransaction() throws Exception {
		storeToken(AppotaSDK.issue("access"));
		AppotaActivity activity = start("topupSMS");
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = TestPlatform.views(options.getWindow().getDecorView(), ListView.class).get(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals("8x98", sms.getStringExtra("address"));
		assertEquals(-501, (int) handled);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyTokenShowsTokenErrorAndUnknownActionFinishes() throws Exception {
		start("topupCard");
		ShadowLooper.idleMainLooper();
		assertEquals("Token error.Please try again", ShadowToast.getTextOfLatestToast());
		TestPlatform.metaData().remove("api_key_test");
		ShadowToast.reset();
		start("inAppCard");
		ShadowLooper.idleMainLooper();
		assertEquals("Token error.Please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(start("refund").isFinishing());
	}
}
