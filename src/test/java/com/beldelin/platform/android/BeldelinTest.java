package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.server.PlatformServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeldelinTest {

	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
	}

	private BeldelinEntity login(String data) throws Exception {
		TestPlatform.Answer answer = new TestPlatform.Answer();
		Beldelin.thirdPartyLogin(TestPlatform.context(), data, "line", true, answer);
		assertEquals(answer.await().msg, 0, (int) answer.code);
		return (BeldelinEntity) answer.entity;
	}

	@Test
	public void channelLoginThenOrderThenPurchaseClose() throws Exception {
		BeldelinEntity user = login("{\"uid\":\"u7\",\"token\":\"t7\"}");
		assertEquals(user, Beldelin.BELDELIN_USER_ENTITY);
		assertEquals("line_u7", user.getUname());
		assertTrue(user.getKLSSO().length() > 0);
		assertEquals("u7", new JSONObject(Beldelin.THIRD_PARTY_INFO_DATA).getString("sid"));
		assertNotNull(Beldelin.beldelinDBmgr);
		assertEquals("{\"uid\":\"u7\",\"token\":\"t7\"}", server.requests("user.thirdPartyLogin").get(0).get("data"));
		assertEquals("1001", server.requests("user.thirdPartyLogin").get(0).get("pid"));

		TestPlatform.Answer dialog = new TestPlatform.Answer();
		Beldelin.prepareSingleChannelPurchase(null, "partner-9", dialog);
		Beldelin.PAY_ORDER_EXT = "{\"amount\":\"5\"}";
		TestPlatform.Answer order = new TestPlatform.Answer();
		Beldelin.getOrder("line", order);
		assertEquals(0, (int) order.await().code);
		String orderId = new JSONObject(((BeldelinDataEntity) order.entity).getData()).getString("order_id");
		assertTrue(orderId, orderId.startsWith("1001-"));
		assertEquals("partner-9", server.requests("order.create").get(0).get("pay_partners_order_id"));
		assertEquals("{\"amount\":\"5\"}", server.requests("order.create").get(0).get("ext"));

		Beldelin.purchaseClose("closed");
		assertEquals("closed", dialog.msg);
	}

	@Test
	public void loginRefusedByTheServerGivesItsCode() throws Exception {
		TestPlatform.Answer answer = new TestPlatform.Answer();
		Beldelin.thirdPartyLogin(TestPlatform.context(), "{\"appid\":\"\"}", "lexun", true, answer);
		assertEquals(2, (int) answer.await().code);
		assertEquals("Invalid login data", answer.msg);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
	}

	@Test
	public void networkFailureGivesNegativeCode() throws Exception {
		Beldelin.THIRD_PARTY_LOGIN_INTERFACE = "http://127.0.0.1:1/?act=user.thirdPartyLogin";
		TestPlatform.Answer answer = new TestPlatform.Answer();
		Beldelin.thirdPartyLogin(TestPlatform.context(), "{\"uid\":\"u8\"}", "line", true, answer);
		assertEquals(-2, (int) answer.await().code);
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
	}

	@Test
	public void orderNeedsLoginAndServerId() throws Exception {
		TestPlatform.Answer before = new TestPlatform.Answer();
		Beldelin.getOrder("line", before);
		assertEquals(-1, (int) before.code);
		assertTrue(server.requests("order.create").isEmpty());

		login("{\"uid\":\"u9\"}");
		Beldelin.SERVER_ID = "";
		TestPlatform.Answer refused = new TestPlatform.Answer();
		Beldelin.getOrder("line", refused);
		assertEquals(11, (int) refused.await().code);
		assertNull(refused.entity);
	}

	@Test
	public void checkOrderTellsTheGameOnceTheOrderIsPaid() throws Exception {
		login("{\"uid\":\"u10\"}");
		TestPlatform.Answer order = new TestPlatform.Answer();
		Beldelin.getOrder("line", order);
		String orderId = new JSONObject(((BeldelinDataEntity) order.await().entity).getData()).getString("order_id");
		TestPlatform.Answer success = new TestPlatform.Answer();
		Beldelin.BELDELIN_PURCHASE_SUCCESS_LISTENER = success;

		Beldelin.checkOrder(-1, orderId);
		TestPlatform.await(TestPlatform.requests(server, "order.check", 1));
		Thread.sleep(200);
		assertNull(success.code);

		server.markPaid(orderId);
		Beldelin.checkOrder(-1, orderId);
		assertEquals(0, (int) success.await().code);
	}
}
