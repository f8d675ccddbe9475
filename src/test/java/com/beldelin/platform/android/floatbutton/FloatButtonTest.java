package com.beldelin.platform.android.floatbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.android.floatbutton.common.Utility;
import com.beldelin.platform.server.PlatformServer;
import com.zalredor.thaipkq.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

	private static final String FORUM = "http://api.gamehub-tw.example/?act=Notice.forum";
	private PlatformServer server;
	private Context context;
	private ServiceController<BackgroundService> service;

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		TestPlatform.metaData().remove("Beldelin.channel");
		context = TestPlatform.context();
		Robolectric.buildActivity(MainActivity.class).setup();
		Configs.GetNewMsgUrl = Beldelin.SERVICE_LOCATION + "/?act=Notice.getNewMessage";
		Configs.InstallActUrl = Beldelin.SERVICE_LOCATION + "/?act=Convert.install";
		Configs.GetNewMsgTime = 100;
	}

	/** Signs in with the platform's own dialog that the start shows. */
	private void login() throws Exception {
		for (Button b : TestPlatform.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class)) {
			if (b.getText().toString().equals("Free Trial")) {
				b.performClick();
			}
		}
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Beldelin.isLogin();
			}
		});
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	private void onTop(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".MainActivity");
		shadowOf((ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The float button's windows: the button and its menu (the activities' windows are of other types). */
	private List<View> windows() {
		ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		List<View> windows = new ArrayList<View>();
		for (View view : wm.getViews()) {
			if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE) {
				windows.add(view);
			}
		}
		return windows;
	}

	private ViewGroup menu() {
		for (View view : windows()) {
			if (!(view instanceof FloatButtonView)) {
				return (ViewGroup) view;
			}
		}
		return null;
	}

	private void click() {
		BackgroundService.floatBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		BackgroundService.floatBtn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the button shows the named image of the assets. */
	private boolean shows(String imageName) throws Exception {
		Field image = FloatButtonView.class.getDeclaredField("currentImage");
		image.setAccessible(true);
		return ((Bitmap) image.get(BackgroundService.floatBtn)).sameAs(Utility.getBitmapFromAssets(context, imageName));
	}

	@Test
	public void serviceStartsWithTheSdkAndPollsNoticesOnceTheLoginLands() throws Exception {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(BackgroundService.class);
		onTop(context.getPackageName());
		service.create().startCommand(0, 1);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(BackgroundService.floatBtn.getFloatButtonIsShowStatus());
		assertTrue(windows().isEmpty());

		login();
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return windows().contains(BackgroundService.floatBtn);
			}
		});
		TestPlatform.await(TestPlatform.requests(server, "Notice.getNewMessage", 1));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Beldelin.BELDELIN_USER_ENTITY.getUserId(), server.requests("Notice.getNewMessage").get(0).get("userId"));
		assertTrue(shows("/floatButtonDefault.png"));
		assertFalse(shows("/floatButtonMessage.png"));
		click();
		assertEquals(4, menu().getChildCount());
		click();

		server.addNotice("Gift", "gift.png", "http://api.gamehub-tw.example/?act=gift");
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return shows("/floatButtonMessage.png");
			}
		});
		click();
		ViewGroup menu = menu();
		assertEquals(1, menu.getChildCount());
		assertEquals("Gift", ((TextView) ((ViewGroup) menu.getChildAt(0)).getChildAt(1)).getText().toString());
		click();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, menu());

		click();
		menu().getChildAt(0).performClick();
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (!web.getComponent().getClassName().equals(WebviewActivity.class.getName())) {
			web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals("http://api.gamehub-tw.example/?act=gift", web.getStringExtra("url"));

		click();
		onTop("com.other.app");
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return windows().isEmpty();
			}
		});
		assertTrue(BackgroundService.popWindow.wmIsDisMiss());
	}

	private WebviewActivity openPage(String url) {
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class,
				new Intent(context, WebviewActivity.class).putExtra("url", url)).setup().get();
		return activity;
	}

	private static WebView webView(WebviewActivity activity) {
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (WebView) content.getChildAt(1);
	}

	@Test
	public void webPageGetsTheUserCookiesAndItsBridgeWorks() throws Exception {
		login();
		WebviewActivity activity = openPage(FORUM);
		String cookies = CookieManager.getInstance().getCookie(FORUM + "&productId=1001");
		assertTrue(cookies, cookies.contains("KL_SSO=" + Beldelin.BELDELIN_USER_ENTITY.getKLSSO()));
		assertTrue(cookies, cookies.contains("KL_PERSON=" + Beldelin.BELDELIN_USER_ENTITY.getKLPERSON()));
		WebView page = webView(activity);
		assertEquals(FORUM + "&productId=1001", shadowOf(page).getLastLoadedUrl());
		WebviewActivity.WebAppInterface bridge = (WebviewActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("Android");

		bridge.showToast("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		bridge.download("com.example.game", "http://127.0.0.1:1/game.apk");
		assertEquals(Uri.parse("http://127.0.0.1:1/game.apk"), shadowOf(activity).getNextStartedActivity().getData());

		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", FORUM);
		String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains(Configs.FLOAT_BUTTON_LANG_1) && shown.contains(Configs.FLOAT_BUTTON_LANG_2));

		assertFalse(bridge.cangoback());
		bridge.goback();
		assertTrue(activity.isFinishing());
		WebviewActivity other = openPage(FORUM);
		((WebviewActivity.WebAppInterface) shadowOf(webView(other)).getJavascriptInterface("Android")).finish();
		assertTrue(other.isFinishing());
	}

	@Test
	public void linksOnThePageHostStayAndOtherSitesOpenOutsideTheBridge() throws Exception {
		WebviewActivity activity = openPage(FORUM);
		WebView page = webView(activity);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api.gamehub-tw.example/?act=Notice.cs");
		assertEquals("http://api.gamehub-tw.example/?act=Notice.cs", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://other.example/page"));
		assertEquals("http://api.gamehub-tw.example/?act=Notice.cs", shadowOf(page).getLastLoadedUrl());
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals(Uri.parse("http://other.example/page"), outside.getData());
	}

	@Test
	public void installedPackageCallsItsInstallAddressOnce() throws Exception {
		WebviewActivity activity = openPage(FORUM);
		((WebviewActivity.WebAppInterface) shadowOf(webView(activity)).getJavascriptInterface("Android"))
				.download("com.example.game", "http://127.0.0.1:1/game.apk");
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
		context.sendBroadcast(added);
		TestPlatform.deliverBroadcasts();
		TestPlatform.await(TestPlatform.requests(server, "Convert.install", 1));
		assertEquals("com.example.game", server.requests("Convert.install").get(0).get("packageName"));
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !context.getSharedPreferences("com.beldelin.platform.android.floatbutton.DownloadHelper", 0)
						.contains("com.example.game");
			}
		});
		context.sendBroadcast(added);
		TestPlatform.deliverBroadcasts();
		Thread.sleep(300);
		assertEquals(1, server.requests("Convert.install").size());
	}

	@Test
	public void missingUrlFinishesThePage() {
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class).setup().get();
		assertTrue(activity.isFinishing());
	}
}
