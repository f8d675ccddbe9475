package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beldelin.platform.server.PlatformServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeldelinAccountDialogTest {

	private PlatformServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Types the values into the shown dialog's fields, in order, and clicks the button with the label. */
	private Dialog fill(String button, String... values) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		List<EditText> fields = TestPlatform.views(root, EditText.class);
		for (int i = 0; i < values.length; i++) {
			fields.get(i).setText(values[i]);
		}
		for (Button b : TestPlatform.views(root, Button.class)) {
			if (b.getText().toString().equals(button)) {
				b.performClick();
			}
		}
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	@Test
	public void registerThenSignInThroughKenoLogin() throws Exception {
		TestPlatform.Answer registered = new TestPlatform.Answer();
		BeldelinSdkMarket.kenoLogin(activity, registered);
		fill("Register");
		Dialog dialog = fill("Submit", "ann", "pw1", "pw1", "ann@example.com");
		assertEquals(0, (int) registered.await().code);
		assertEquals("Signed in", registered.msg);
		assertFalse(dialog.isShowing());
		assertEquals("ann@example.com", server.requests("user.register").get(0).get("email"));
		String uid = ((BeldelinEntity) registered.entity).getUserId();

		TestPlatform.Answer signedIn = new TestPlatform.Answer();
		BeldelinSdkMarket.kenoLogin(activity, signedIn);
		fill("Sign In", "ann", "pw1");
		assertEquals(uid, ((BeldelinEntity) signedIn.await().entity).getUserId());
		assertEquals(Beldelin.BELDELIN_USER_ENTITY, signedIn.entity);
		assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeTrialSignsInByDevice() throws Exception {
		TestPlatform.Answer answer = new TestPlatform.Answer();
		Beldelin.doLogin(activity, answer);
		fill("Free Trial");
		assertEquals(0, (int) answer.await().code);
		assertEquals("device-1", server.requests("user.quickLogin").get(0).get("deviceid"));
	}

	@Test
	public void emptyPasswordAndDifferingConfirmationAreRefusedBeforeSending() throws Exception {
		TestPlatform.Answer answer = new TestPlatform.Answer();
		Beldelin.doLogin(activity, answer);
		fill("Sign In", "ann", "");
		assertEquals("Password", ShadowToast.getTextOfLatestToast());
		fill("Register");
		fill("Submit", "bob", "pw1", "pw2");
		assertEquals("Re-enter your password", ShadowToast.getTextOfLatestToast());
		Thread.sleep(200);
		assertTrue(server.requests("user.login").isEmpty());
		assertTrue(server.requests("user.register").isEmpty());
		assertNull(answer.code);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndKeepsTheDialog() throws Exception {
		TestPlatform.Answer answer = new TestPlatform.Answer();
		Beldelin.doLogin(activity, answer);
		fill("Register");
		fill("Submit", "cat", "right", "right");
		answer.await();

		TestPlatform.Answer second = new TestPlatform.Answer();
		Beldelin.doLogin(activity, second);
		Dialog dialog = fill("Sign In", "cat", "wrong");
		TestPlatform.await(TestPlatform.requests(server, "user.login", 1));
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertNull(second.code);

		dialog.cancel();
		ShadowLooper.idleMainLooper();
		assertEquals(-1, (int) second.code);
		assertEquals("Sign In Cancelled", second.msg);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void chineseDeviceSeesChineseButtons() {
		Beldelin.doLogin(activity, new TestPlatform.Answer());
		List<String> labels = new ArrayList<String>();
		for (Button b : TestPlatform.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class)) {
			labels.add(b.getText().toString());
		}
		assertTrue(labels.toString(), labels.contains("注册账号") && labels.contains("快速试玩"));
	}

	@Test
	public void languageFollowsTheDevice() {
		assertEquals(BeldelinConstant.appLoginLangTW, BeldelinAccountDialog.language(Locale.TAIWAN));
		assertEquals(BeldelinConstant.appLoginLangCN, BeldelinAccountDialog.language(Locale.CHINA));
		assertEquals(BeldelinConstant.appLoginLangKR, BeldelinAccountDialog.language(Locale.KOREA));
		assertEquals(BeldelinConstant.appLoginLangEN, BeldelinAccountDialog.language(Locale.FRANCE));
	}
}
