package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.beldelin.platform.server.PlatformServer;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeldelinTimerTest {

	private PlatformServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		TestPlatform.Answer login = new TestPlatform.Answer();
		Beldelin.thirdPartyLogin(TestPlatform.context(), "{\"uid\":\"buyer\"}", "line", true, login);
		uid = ((BeldelinEntity) login.await().entity).getUserId();
		BeldelinTimer.cancel();
	}

	private int pending() {
		Cursor cursor = Beldelin.beldelinDBmgr.queryOrderList(uid, "s1");
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private Map<String, String> buy(String channel, String info1, String info2, String info3, int expected)
			throws Exception {
		TestPlatform.Answer answer = new TestPlatform.Answer();
		BeldelinTimer.platFormPurchase(channel, info1, info2, info3, "partner-" + channel, answer);
		assertEquals(answer.await().msg, expected, (int) answer.code);
		Map<String, String> sent = server.requests("pay." + channel).get(0);
		assertEquals(uid, sent.get("user_id"));
		assertEquals("1001", sent.get("pid"));
		assertEquals("s1", sent.get("rid"));
		assertEquals("partner-" + channel, sent.get("pay_partners_order_id"));
		return sent;
	}

	@Test
	public void eachStoreIsKeptAndPostsItsFields() throws Exception {
		Map<String, String> sent = buy("googleplay", "receipt", "signature", "gem", 30);
		assertEquals("receipt", sent.get("signture_data"));
		assertEquals("signature", sent.get("signture"));
		assertEquals("gem", sent.get("goods_id"));
		sent = buy("naver", "result", "signature", "", 30);
		assertEquals("result", sent.get("result"));
		assertEquals("signature", sent.get("signature"));
		sent = buy("kt", "app", "gem", "tid", 30);
		assertEquals("app", sent.get("app_id"));
		assertEquals("tid", sent.get("tid"));
		assertEquals("1", sent.get("sandbox"));
		sent = buy("tstore", "app___gem", "tid_x_1700000000123", "tx", 30);
		assertEquals("app", sent.get("appid"));
		assertEquals("gem", sent.get("goods_id"));
		assertEquals("tx", sent.get("txid"));
		assertEquals("20231115", sent.get("date"));
		sent = buy("twmobile", "tw-user", "gem", "tid", 30);
		assertEquals("tw-user", sent.get("twMobileuserId"));
		assertEquals(5, pending());
	}

	@Test
	public void verifiedPurchaseIsRemovedAndReachesTheSuccessListener() throws Exception {
		server.setVerifyReceipts(true);
		TestPlatform.Answer success = new TestPlatform.Answer();
		Beldelin.BELDELIN_PURCHASE_SUCCESS_LISTENER = success;
		buy("googleplay", "receipt", "signature", "gem", 0);
		assertEquals(0, (int) success.await().code);
		assertEquals(0, pending());
	}

	@Test
	public void purchaseVerifiedAfterTheTimersLastRunStillReachesTheListeners() throws Exception {
		for (int run = 0; run < 9; run++) {
			new BeldelinTimer.PurchaseCheckTask().run();
		}
		assertNull(Beldelin.beldelinDBmgr);
		server.setVerifyReceipts(true);
		TestPlatform.Answer success = new TestPlatform.Answer();
		Beldelin.BELDELIN_PURCHASE_SUCCESS_LISTENER = success;
		TestPlatform.Answer answer = new TestPlatform.Answer();
		BeldelinTimer.platFormPurchase("googleplay", "receipt", "signature", "gem", "p", answer);
		assertEquals(0, (int) answer.await().code);
		assertEquals(0, (int) success.await().code);
	}

	@Test
	public void checkTaskSendsAgainUntilVerifiedAndDropsWeekOldRows() throws Exception {
		buy("googleplay", "receipt", "signature", "gem", 30);
		BeldelinOrderListEntity old = new BeldelinOrderListEntity();
		old.setUserId(uid);
		old.setUniqueId("old");
		old.setOrderChannel("other");
		old.setOrderInfo5("s1");
		old.setOrderDate(String.valueOf(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
		Beldelin.beldelinDBmgr.insert(old);
		assertEquals(2, pending());

		new BeldelinTimer.PurchaseCheckTask().run();
		TestPlatform.await(TestPlatform.requests(server, "pay.googleplay", 2));
		Thread.sleep(200);
		assertEquals(1, pending());

		server.setVerifyReceipts(true);
		new BeldelinTimer.PurchaseCheckTask().run();
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pending() == 0;
			}
		});
	}

	@Test
	public void amazonGoesOnlyThroughTheSdkPayInterface() throws Exception {
		TestPlatform.Answer noAddress = new TestPlatform.Answer();
		BeldelinTimer.platFormPurchase("amazon", "token", "user___request", "gem", "p", noAddress);
		assertEquals(-4, (int) noAddress.await().code);

		Beldelin.SDK_PAYINTERFACE_URL = Beldelin.SERVICE_LOCATION + "/?act=pay.sdk";
		TestPlatform.Answer answer = new TestPlatform.Answer();
		BeldelinTimer.platFormPurchase("amazon", "token", "user___request", "gem", "p", answer);
		assertEquals(30, (int) answer.await().code);
		Map<String, String> sent = server.requests("pay.sdk").get(0);
		assertEquals("amazon", sent.get("channel"));
		assertEquals("token", sent.get("purchaseToken"));
		assertEquals("user", sent.get("amazonUser"));
		assertEquals("request", sent.get("requestId"));
	}

	@Test
	public void nothingIsStoredWithNobodyLoggedIn() throws Exception {
		Beldelin.BELDELIN_USER_ENTITY = null;
		TestPlatform.Answer answer = new TestPlatform.Answer();
		BeldelinTimer.platFormPurchase("googleplay", "receipt", "signature", "gem", "p", answer);
		answer.await();
		assertEquals(0, pending());
		Cursor anyone = Beldelin.beldelinDBmgr.queryOrderList("", "");
		assertTrue(anyone.getCount() == 0);
		anyone.close();
	}
}
