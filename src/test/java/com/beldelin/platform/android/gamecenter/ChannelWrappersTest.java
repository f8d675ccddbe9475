package com.beldelin.platform.android.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.douwan.sdk.DouwanSDKManager;

import com.baifubao.mpay.ifmgr.SDKApi;
import com.baifubao.mpay.tools.PayRequest;
import com.anzhi.pay.utils.AnzhiPayments;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdk;
import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;
import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;
import com.beldelin.platform.android.gamecenter.line.LineSdk;
import com.beldelin.platform.server.PlatformServer;

import jp.line.android.sdk.exception.LineSdkLoginError;
import jp.line.android.sdk.exception.LineSdkLoginException;
import jp.line.android.sdk.login.LineAuthManager;
import jp.line.android.sdk.login.LineLoginFuture;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelWrappersTest {

	private PlatformServer server;
	private Activity activity;
	private final TestPlatform.Answer purchaseClosed = new TestPlatform.Answer();

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = purchaseClosed;
	}

	private JSONObject loginData() throws Exception {
		return new JSONObject(server.requests("user.thirdPartyLogin").get(0).get("data"));
	}

	@Test
	public void anzhiPaymentFailureAndSuccessReachTheDialogListener() throws Exception {
		AnzhiPayments.setPaid(false);
		AnzhiSdk.pay(activity, "secret", "md5key", 6f, "order-1", "gem");
		assertEquals(400, (int) purchaseClosed.code);
		assertEquals("order-1", purchaseClosed.msg);
		AnzhiPayments.setPaid(true);
		AnzhiSdk.pay(activity, "secret", "md5key", 6f, "order-2", "gem");
		assertEquals(200, (int) purchaseClosed.code);
		AnzhiPayments.setPaid(false);
	}

	@Test
	public void baiduLogsInAndChecksThePaySignature() throws Exception {
		BaiduSdk.init(activity, true, "bd-app", "bd-key");
		SDKApi.setLoginFails(true);
		TestPlatform.Answer failed = new TestPlatform.Answer();
		BaiduSdk.login(activity, true, failed);
		assertEquals(-101, (int) failed.code);
		SDKApi.setLoginFails(false);
		TestPlatform.Answer login = new TestPlatform.Answer();
		BaiduSdk.login(activity, true, login);
		assertEquals(0, (int) login.await().code);
		assertEquals("bd-app", loginData().getString("appid"));

		String[] answers = { "取消支付", "支付成功", "非法签名值，充值失败", "计费失败处理，充值失败" };
		String info = "exorderno=order-3&result=0";
		int[] codes = { 1003, 1001, 1001, 1002 };
		String[] signs = { null, PayRequest.sign(info, "bd-key"), "forged", null };
		for (int i = 0; i < codes.length; i++) {
			if (i > 0) {
				SDKApi.setPayResult(codes[i], signs[i], info);
			}
			purchaseClosed.code = null;
			BaiduSdk.pay(activity, 3, 600, "order-3", "notify");
			ShadowLooper.idleMainLooper();
			assertEquals(answers[i], ShadowToast.getTextOfLatestToast());
			assertEquals("baidu onPaymentCompleted", purchaseClosed.msg);
		}
		SDKApi.setPayResult(1003, null, null);
		String order = SDKApi.lastOrderData;
		String params = order.substring(0, order.indexOf("&sign="));
		assertTrue(order, params.contains("exorderno=order-3") && params.contains("appid=bd-app"));
		assertTrue(PayRequest.isLegalSign(order.substring(order.indexOf("&sign=") + 6), params, "bd-key"));
	}

	@Test
	public void cmgeLogsInThroughItsHandlerAndPassesPurchaseAndFloatView() throws Exception {
		CmgeSdk.init(activity);
		DouwanSDKManager.setLoginFails(true);
		TestPlatform.Answer failed = new TestPlatform.Answer();
		CmgeSdk.login(activity, "cm-app", true, failed);
		ShadowLooper.idleMainLooper();
		assertEquals("登录失败:login failed", ShadowToast.getTextOfLatestToast());
		DouwanSDKManager.setLoginFails(false);
		TestPlatform.Answer login = new TestPlatform.Answer();
		CmgeSdk.login(activity, "cm-app", true, login);
		assertEquals(0, (int) login.await().code);
		assertEquals("cm-app", loginData().getString("appid"));

		final Message[] paid = new Message[1];
		CmgeSdk.purchase(600, "gem", 10, "order-4", 1, "role", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				paid[0] = Message.obtain(msg);
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals(30, paid[0].what);
		assertEquals("order-4", DouwanSDKManager.getInstance(activity).lastOrderId);
		CmgeSdk.showFloatView(activity);
		assertTrue(DouwanSDKManager.getInstance(activity).floatViewShown);
		CmgeSdk.removeFloatView();
		assertFalse(DouwanSDKManager.getInstance(activity).floatViewShown);
	}

	@Test
	public void lineLogsInAndEachFailureHasItsCode() throws Exception {
		LineSdk.init(activity);
		TestPlatform.Answer login = new TestPlatform.Answer();
		LineSdk.login(activity, true, login);
		assertEquals(0, (int) login.await().code);
		assertEquals("5006", loginData().getString("appid"));
		assertEquals(LineSdk.getAccessToken().mid, loginData().getString("uid"));

		Object[][] failures = { { LineLoginFuture.ProgressOfLogin.CANCELED, null, -100 },
				{ LineLoginFuture.ProgressOfLogin.FAILED, LineSdkLoginError.FAILED_START_LOGIN_ACTIVITY, -101 },
				{ LineLoginFuture.ProgressOfLogin.FAILED, LineSdkLoginError.FAILED_A2A_LOGIN, -102 },
				{ LineLoginFuture.ProgressOfLogin.FAILED, LineSdkLoginError.FAILED_WEB_LOGIN, -103 },
				{ LineLoginFuture.ProgressOfLogin.FAILED, LineSdkLoginError.UNKNOWN, -104 },
				{ LineLoginFuture.ProgressOfLogin.FAILED, "other", -105 } };
		for (Object[] failure : failures) {
			Throwable cause = failure[1] instanceof LineSdkLoginError
					? new LineSdkLoginException((LineSdkLoginError) failure[1]) : new IllegalStateException();
			LineAuthManager.setLoginOutcome((LineLoginFuture.ProgressOfLogin) failure[0], cause);
			TestPlatform.Answer answer = new TestPlatform.Answer();
			LineSdk.login(activity, true, answer);
			assertEquals(failure[2], answer.code);
		}
		LineAuthManager.setLoginOutcome(LineLoginFuture.ProgressOfLogin.SUCCESS, null);
	}
}
