package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import cn.uc.gamesdk.UCGameSDK;

import com.beldelin.platform.server.PlatformServer;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.nd.commplatform.NdCommplatform;
import com.zalredor.thaipkq.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BeldelinProxyTest {

	private PlatformServer server;
	private final BeldelinProxy proxy = BeldelinProxy.getInstance();
	private final StringBuilder logouts = new StringBuilder();

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		DkPlatform.setPaid(false);
		NdCommplatform.setPaid(false);
		UCGameSDK.setPaid(false);
		proxy.logoutListener = new BeldelinProxy.LogoutListener() {
			@Override
			public void onLogout(String msg) {
				logouts.append(msg).append(';');
			}
		};
	}

	/** Starts the game on the channel and waits for its login and for the user service to answer. */
	private MainActivity start(String channel) throws Exception {
		TestPlatform.metaData().putString("Beldelin.channel", channel);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final SharedPreferences prefs = activity.getSharedPreferences("com.beldelin.platform.android.UserService", 0);
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Beldelin.isLogin() && prefs.contains("exit_url");
			}
		});
		prefs.edit().remove("exit_url").commit();
		return activity;
	}

	/** Buys unpaid, then paid; returns the order id the game was told of. */
	private String purchase(MainActivity activity, Runnable setPaid) throws Exception {
		TestPlatform.Answer toGame = new TestPlatform.Answer();
		proxy.purchaseListener = toGame;
		TestPlatform.Answer dialog = new TestPlatform.Answer();
		proxy.purchase(activity, "Gem", 600, 10, "partner-1", dialog);
		assertEquals(0, (int) dialog.await().code);
		assertNull(toGame.code);
		assertEquals("partner-1", server.requests("order.create").get(0).get("pay_partners_order_id"));

		setPaid.run();
		proxy.purchase(activity, "Gem", 600, 10, "partner-2", new TestPlatform.Answer());
		assertEquals(0, (int) toGame.await().code);
		assertTrue(toGame.msg, toGame.msg.startsWith("1001-"));
		return toGame.msg;
	}

	private void reLogin(MainActivity activity) throws Exception {
		Beldelin.BELDELIN_USER_ENTITY = null;
		TestPlatform.Answer again = new TestPlatform.Answer();
		proxy.reLogin(activity, again);
		assertEquals(0, (int) again.await().code);
		assertTrue(Beldelin.isLogin());
		assertTrue(logouts.toString(), logouts.length() > 0);
	}

	@Test
	public void duoku() throws Exception {
		MainActivity activity = start("duoku");
		assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith("duoku_dk5002-"));
		String orderId = purchase(activity, new Runnable() {
			@Override
			public void run() {
				DkPlatform.setPaid(true);
			}
		});
		Intent payCenter = shadowOf(activity).getNextStartedActivity();
		while (!payCenter.getComponent().getClassName().equals(DKPaycenterActivity.class.getName())
				|| !orderId.equals(payCenter.getStringExtra("cp_order_id"))) {
			payCenter = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(orderId + "___5002", payCenter.getStringExtra("cp_pay_desc"));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		reLogin(activity);
	}

	@Test
	public void bdgame() throws Exception {
		MainActivity activity = start("bdgame");
		assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith("bdgame_dk5001-"));
		purchase(activity, new Runnable() {
			@Override
			public void run() {
				DkPlatform.setPaid(true);
			}
		});
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		reLogin(activity);
	}

	@Test
	public void nd91() throws Exception {
		MainActivity activity = start("nd91");
		assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith("91_50030"));
		String orderId = purchase(activity, new Runnable() {
			@Override
			public void run() {
				NdCommplatform.setPaid(true);
			}
		});
		assertEquals(orderId, NdCommplatform.getInstance().lastBuyInfo.getSerial());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		reLogin(activity);
	}

	@Test
	public void uc() throws Exception {
		MainActivity activity = start("uc");
		assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname().startsWith("uc_sid-5005-"));
		String orderId = purchase(activity, new Runnable() {
			@Override
			public void run() {
				UCGameSDK.setPaid(true);
			}
		});
		assertEquals(orderId, UCGameSDK.defaultSDK().lastPaymentInfo.getCustomInfo());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		reLogin(activity);
	}

	@Test
	public void channelInitFailureReachesTheGameAndNoLoginStarts() throws Exception {
		NdCommplatform.setInitResult(-1);
		UCGameSDK.setInitResult(-100);
		try {
			TestPlatform.metaData().putString("Beldelin.channel", "nd91");
			Robolectric.buildActivity(MainActivity.class).setup();
			TestPlatform.metaData().putString("Beldelin.channel", "uc");
			Robolectric.buildActivity(MainActivity.class).setup();
		} finally {
			NdCommplatform.setInitResult(0);
			UCGameSDK.setInitResult(0);
		}
		String log = ShadowLog.getLogsForTag("MainActivity").toString();
		assertTrue(log, log.contains("channel nd91 initialised: -1 error:-1"));
		assertTrue(log, log.contains("channel uc initialised: -100 error:init failed"));
		assertFalse(log, log.contains("login:"));
		assertEquals(0, server.requests("user.thirdPartyLogin").size());
	}

	@Test
	public void withoutChannelInitCompletesAndLoginIsThePlatformDialog() throws Exception {
		TestPlatform.metaData().remove("Beldelin.channel");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowLog.getLogsForTag("MainActivity").toString().contains("channel platform initialised: 0"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof BeldelinAccountDialog);
	}

	@Test
	public void orderRefusedByTheServerReachesTheDialogListener() throws Exception {
		MainActivity activity = start("duoku");
		Beldelin.SERVER_ID = "";
		TestPlatform.Answer dialog = new TestPlatform.Answer();
		proxy.purchase(activity, "Gem", 600, 10, "partner-3", dialog);
		assertEquals(11, (int) dialog.await().code);
		assertEquals("Server id is required", dialog.msg);
	}
}
