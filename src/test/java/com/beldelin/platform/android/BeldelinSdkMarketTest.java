package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.zing.ZME_Base;
import com.android.zing.api.ZME_Me;
import com.android.zingcredits.ZC_ZCredits;
import com.appota.gamesdk.core.AppotaGameSDK;
import com.beldelin.platform.android.gamecenter.zme.ZmeSdk;
import com.beldelin.platform.server.PlatformServer;
import com.bykernel.kenopaysdk.KenopayAPI;
import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.external.AppConnect;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeldelinSdkMarketTest {

	private PlatformServer server;
	private Activity activity;
	private final TestPlatform.Answer purchaseClosed = new TestPlatform.Answer();

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = purchaseClosed;
		AppConnect.setLoginFails(false);
		AppConnect.setPayCode("1");
		ZME_Base.setAuthorizeCancelled(false);
		Game2324Manager.setLoginFails(false);
		AppotaGameSDK.setPaid(false);
	}

	private void loggedIn(TestPlatform.Answer answer, String unamePrefix) throws Exception {
		assertEquals(answer.await().msg, 0, (int) answer.code);
		assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname(), Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith(unamePrefix));
	}

	private String lastOrder(String field) {
		return server.requests("order.create").get(server.requests("order.create").size() - 1).get(field);
	}

	@Test
	public void kenoPayHandsTheOrderToKeno() throws Exception {
		TestPlatform.Answer login = new TestPlatform.Answer();
		Beldelin.thirdPartyLogin(activity, "{\"uid\":\"k1\"}", "keno", true, login);
		login.await();
		KenopayAPI.lastPayment = null;
		BeldelinSdkMarket.kenoPay(activity, "keno-app", "Gem", "6", "USD", true, "p1");
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return KenopayAPI.lastPayment != null;
			}
		});
		assertEquals("sumsung", lastOrder("channel"));
		assertEquals(Beldelin.BELDELIN_USER_ENTITY.getUserId(), KenopayAPI.lastPayment[1]);
		assertTrue(KenopayAPI.lastPayment[3].startsWith("1001-"));
		assertEquals(Beldelin.SUMSUNG_PAYMENT_INTERFACE, KenopayAPI.lastPayment[5]);
	}

	@Test
	public void kkkwanKeepsItsTokensPaysWithThemAndClearsThemOnExit() throws Exception {
		TestPlatform.Answer login = new TestPlatform.Answer();
		BeldelinSdkMarket.kkkwanLogin(activity, "13800000000", "client-1", false, login);
		loggedIn(login, "kkkwan_code-client-1-");
		SharedPreferences prefs = activity.getSharedPreferences("beldelin.kkkwan.auth.pref.key", 0);
		JSONObject info = new JSONObject(Beldelin.THIRD_PARTY_INFO_DATA);
		assertEquals(info.getString("sid"), prefs.getString("uid", ""));
		assertEquals(info.getString("access_token"), prefs.getString("access_token", ""));
		assertEquals(info.getString("refresh_token"), prefs.getString("refresh_token", ""));

		AppConnect.setPayCode("2");
		BeldelinSdkMarket.kkkwanPay(activity, "a1", "Area", 6f, "p2");
		assertEquals(2, (int) purchaseClosed.await().code);
		JSONObject ext = new JSONObject(lastOrder("ext"));
		assertEquals(info.getString("access_token"), ext.getString("access_token"));
		assertEquals(Beldelin.KKKWAN_PAYMENT_INTERFACE, ext.getString("notifyUrl"));
		String[] paid = AppConnect.getInstance().lastPayment;
		assertEquals("13800000000", paid[0]);
		assertTrue(paid[8], paid[8].startsWith("1001-") && paid[8].endsWith("_client-1"));
		assertEquals(info.getString("access_token"), paid[6]);

		final String[] account = new String[1];
		BeldelinSdkMarket.kkkwanShowAccount(activity, new AccountCallbackListener() {
			@Override
			public void callback(String result) {
				account[0] = result;
			}
		});
		assertEquals(info.getString("sid"), new JSONObject(account[0]).getString("uid"));

		BeldelinSdkMarket.kkkwanExit(activity);
		assertEquals(info.getString("sid"), AppConnect.getInstance().exitedUid);
		assertEquals("", prefs.getString("access_token", null));
	}

	@Test
	public void zingMeLogsInThroughAuthorizeThenBySessionAndPaysWithZingCredits() throws Exception {
		BeldelinSdkMarket.zingMeInit("game", "zing-app", "secret", true, false, false, 2);
		TestPlatform.Answer first = new TestPlatform.Answer();
		BeldelinSdkMarket.zingMeLogin(activity, true, first);
		loggedIn(first, "zingme_zme-zing-app-");
		String uid = Beldelin.BELDELIN_USER_ENTITY.getUserId();
		TestPlatform.Answer again = new TestPlatform.Answer();
		BeldelinSdkMarket.zingMeLogin(activity, true, again);
		loggedIn(again, "zingme_");
		assertEquals(uid, Beldelin.BELDELIN_USER_ENTITY.getUserId());

		BeldelinSdkMarket.zingMePay(activity, "Gem pack", "1", "Gem", "1", "6", "6", "p3");
		assertEquals("User cancel payment", purchaseClosed.await().msg);
		String ext = new String(Base64.decode(ZC_ZCredits.lastItemInfo, Base64.DEFAULT));
		assertEquals(lastOrder("ext"), ext);
		assertEquals("android_1001", new JSONObject(ext).getString("zingMeFlag"));
	}

	@Test
	public void zingMeUserInfoLogsInWithoutTheAppSecretAndAFailedLookupAnswers() throws Exception {
		BeldelinSdkMarket.zingMeInit("game", "zing-app", "secret", true, false, false, 2);
		TestPlatform.Answer login = new TestPlatform.Answer();
		ZmeSdk.getMeInfo(activity, "token-1", true, login);
		loggedIn(login, "zingme_");
		assertFalse(new JSONObject(server.requests("user.thirdPartyLogin").get(0).get("data")).has("appsecret"));

		ZME_Me.networkFailure = new IOException("offline");
		TestPlatform.Answer failed = new TestPlatform.Answer();
		ZmeSdk.getMeInfo(activity, "token-1", true, failed);
		ZME_Me.networkFailure = null;
		assertEquals(-100, (int) failed.await().code);
	}

	@Test
	public void appotaLogsInThroughItsReceiverAndPaidBroadcastClosesThePurchase() throws Exception {
		TestPlatform.Answer login = new TestPlatform.Answer();
		BeldelinSdkMarket.appota2Init(activity, "app-key", "pay-key", true, login);
		TestPlatform.deliverBroadcasts();
		loggedIn(login, "appota_appota-");
		String first = Beldelin.BELDELIN_USER_ENTITY.getUserId();
		login.code = null;
		BeldelinSdkMarket.appota2Login(activity);
		TestPlatform.deliverBroadcasts();
		loggedIn(login, "appota_appota-");
		assertFalse(first.equals(Beldelin.BELDELIN_USER_ENTITY.getUserId()));

		BeldelinSdkMarket.appota2Pay(activity, "p4");
		TestPlatform.await(TestPlatform.requests(server, "order.create", 1));
		Thread.sleep(200);
		TestPlatform.deliverBroadcasts();
		assertNull(purchaseClosed.code);

		AppotaGameSDK.setPaid(true);
		BeldelinSdkMarket.appota2Pay(activity, "p5");
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				TestPlatform.deliverBroadcasts();
				return purchaseClosed.code != null;
			}
		});
		assertEquals("appota onPaymentCompleted", purchaseClosed.msg);
	}

	@Test
	public void game2324InitLoginPayAndLogout() throws Exception {
		final int[] init = new int[1];
		BeldelinSdkMarket.game2324Init(activity, 7, 8, new InitCallBack() {
			@Override
			public void callback(int success) {
				init[0] = success;
			}
		});
		assertEquals(1, init[0]);
		TestPlatform.Answer login = new TestPlatform.Answer();
		BeldelinSdkMarket.game2324Login(activity, false, login);
		loggedIn(login, "2324_7-");
		JSONObject sent = new JSONObject(server.requests("user.thirdPartyLogin").get(0).get("data"));
		assertEquals("8", sent.getString("cpid"));

		BeldelinSdkMarket.game2324Pay(activity, 1.5f, "p6");
		assertEquals("game2324 onPaymentCompleted", purchaseClosed.await().msg);
		assertEquals(lastOrder("pay_partners_order_id"), "p6");
		assertTrue(Game2324Manager.getInstance().lastOrderId.startsWith("1001-"));
		assertTrue(ShadowToast.showedToast("充值失败"));

		BeldelinSdkMarket.game2324Logout();
		assertEquals("", Game2324Manager.getInstance().uid);
	}

	@Test
	public void failedSignInsReachTheListenerWithTheirCodes() throws Exception {
		AppConnect.setLoginFails(true);
		TestPlatform.Answer kkkwan = new TestPlatform.Answer();
		BeldelinSdkMarket.kkkwanLogin(activity, "13800000000", "client-1", false, kkkwan);
		assertEquals(-101, (int) kkkwan.code);

		BeldelinSdkMarket.zingMeInit("game", "zing-app", "secret", true, false, false, 2);
		ZME_Base.setAuthorizeCancelled(true);
		TestPlatform.Answer zing = new TestPlatform.Answer();
		BeldelinSdkMarket.zingMeLogin(activity, true, zing);
		assertEquals(-100, (int) zing.code);

		Game2324Manager.setLoginFails(true);
		TestPlatform.Answer game2324 = new TestPlatform.Answer();
		BeldelinSdkMarket.game2324Login(activity, false, game2324);
		assertEquals(-101, (int) game2324.code);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
	}

	@Test
	public void orderRefusedByTheServerClosesThePurchaseWithItsMessage() throws Exception {
		TestPlatform.Answer login = new TestPlatform.Answer();
		Beldelin.thirdPartyLogin(activity, "{\"uid\":\"k2\"}", "keno", true, login);
		login.await();
		Beldelin.SERVER_ID = "";
		BeldelinSdkMarket.kenoPay(activity, "keno-app", "Gem", "6", "USD", true, "p7");
		assertEquals("Server id is required", purchaseClosed.await().msg);
		assertTrue(ShadowToast.showedToast("Server id is required"));
	}
}
