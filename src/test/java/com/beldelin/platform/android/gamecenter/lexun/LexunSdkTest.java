package com.beldelin.platform.android.gamecenter.lexun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.TestPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LexunSdkTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestPlatform.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		LexunSdk.init(activity, "g1", "merchant-key");
	}

	@Test
	public void loginCompletesWhenThePageShowsTheLexunAccount() throws Exception {
		TestPlatform.Answer login = new TestPlatform.Answer();
		LexunSdk.login(activity, true, login);
		LexunDialog dialog = (LexunDialog) ShadowDialog.getLatestDialog();
		WebView page = TestPlatform.views(dialog.getWindow().getDecorView(), WebView.class).get(0);
		assertEquals("http://yx.lexun.com/login/login.php?gid=g1", shadowOf(page).getLastLoadedUrl());
		LexunDialog.JsBridge bridge = (LexunDialog.JsBridge) shadowOf(page).getJavascriptInterface("local_obj");

		bridge.showSource("<p>Loading...</p>");
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/login");
		assertEquals("http://yx.lexun.com/login/login.php?gid=g1", shadowOf(page).getLastLoadedUrl());
		assertEquals(Uri.parse("http://other.example/login"), shadowOf(activity).getNextStartedActivity().getData());

		bridge.showSource("<div id='u'>uid=5551</div><div>lxrn=rn42</div>");
		assertEquals(0, (int) login.await().code);
		assertFalse(dialog.isShowing());
		assertEquals("lexun_5551", Beldelin.BELDELIN_USER_ENTITY.getUname());
		assertEquals("rn42", activity.getSharedPreferences("beldelin.lexun.auth.pref.key", 0).getString("lxrn", ""));
	}

	@Test
	public void payOpensTheSignedAddressAndBackCancels() throws Exception {
		activity.getSharedPreferences("beldelin.lexun.auth.pref.key", 0).edit().putString("lxuid", "5551").commit();
		Beldelin.setPartenersOrderId("gem 1");
		TestPlatform.Answer closed = new TestPlatform.Answer();
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = closed;
		LexunSdk.pay(activity, "order-9", "remark");
		LexunDialog dialog = (LexunDialog) ShadowDialog.getLatestDialog();
		Uri url = Uri.parse(shadowOf(TestPlatform.views(dialog.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
		assertEquals("5551", url.getQueryParameter("uid"));
		assertEquals("s1", url.getQueryParameter("areaid"));
		assertEquals("gem 1", url.getQueryParameter("exinfo"));
		String signed = "gid=g1&uid=5551&fromorder=order-9&lxrn=register&timestamp=" + url.getQueryParameter("timestamp")
				+ "&merchantkey=merchant-key";
		assertEquals(BeldelinUtil.md5(signed), url.getQueryParameter("verstring"));

		dialog.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("lexun onPaymentCompleted", closed.msg);
		assertFalse(dialog.isShowing());
	}
}
