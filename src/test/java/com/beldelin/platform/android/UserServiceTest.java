package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.beldelin.platform.android.floatbutton.WebviewActivity;
import com.beldelin.platform.server.PlatformServer;
import com.zalredor.thaipkq.MainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

	private PlatformServer server;
	private MainActivity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.start();
		TestPlatform.metaData().putString("Beldelin.channel", "duoku");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = activity.getSharedPreferences("com.beldelin.platform.android.UserService", Context.MODE_PRIVATE);
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cached("start") && cached("exit");
			}
		});
	}

	private boolean cached(String page) {
		String url = prefs.getString(page + "_url", "");
		return url.length() > 0 && BeldelinUtil.getCacheFile(activity, page + "/" + BeldelinUtil.md5(url) + "/index.html").exists();
	}

	/** Waits for a page dialog to show, then answers for its page. */
	private BeldeLinLoginDialog answerPage(final int count, int code) throws Exception {
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pageDialogs() >= count;
			}
		});
		BeldeLinLoginDialog dialog = (BeldeLinLoginDialog) ShadowDialog.getLatestDialog();
		WebView page = TestPlatform.views(dialog.getWindow().getDecorView(), WebView.class).get(0);
		((BeldeLinLoginDialog.JsBridge) shadowOf(page).getJavascriptInterface("beldelin")).onComplete(code, "page");
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static int pageDialogs() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			count += dialog instanceof BeldeLinLoginDialog ? 1 : 0;
		}
		return count;
	}

	@Test
	public void startPageIsShownAtMostStartTimesADayThenPushAlarmIsSet() throws Exception {
		assertFalse(answerPage(1, 0).isShowing());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(60000, alarms.getNextScheduledAlarm().getIntervalMs());

		UserService.INSTANCE.init(activity);
		answerPage(2, 0);
		initShowsNoPage(3, 2);

		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		UserService.INSTANCE.init(activity);
		answerPage(3, 0);
		UserService.INSTANCE.init(activity);
		answerPage(4, 0);
		initShowsNoPage(6, 4);
	}

	/** Starts the user service again; once the server has had this many requests, no new page has shown. */
	private void initShowsNoPage(int requests, int pages) throws Exception {
		UserService.INSTANCE.init(activity);
		TestPlatform.await(TestPlatform.requests(server, "user.service", requests));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(pages, pageDialogs());
	}

	@Test
	public void pushMessagesNotifyToastAndOpenTheirLinks() throws Exception {
		answerPage(1, 0);
		final NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		server.addPushMessage(1, "Event starts", "");
		activity.sendBroadcast(new Intent(UserService.ACTION_GETMSG).setPackage(activity.getPackageName()));
		TestPlatform.deliverBroadcasts();
		TestPlatform.await(TestPlatform.requests(server, "push.get", 1));
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(notifications).getAllNotifications().size() == 1;
			}
		});
		Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

		String link = Beldelin.SERVICE_LOCATION + "/page/sale";
		server.addPushMessage(2, "Sale", link);
		server.addPushMessage(3, "News", link);
		UserService.INSTANCE.getMsg(activity);
		TestPlatform.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pageDialogs() == 2;
			}
		});
		assertTrue(ShadowToast.showedToast("Sale"));
		assertTrue(ShadowToast.showedToast("News"));
		Intent web = shadowOf(activity.getApplication()).getNextStartedActivity();
		while (!web.getComponent().getClassName().equals(WebviewActivity.class.getName())) {
			web = shadowOf(activity.getApplication()).getNextStartedActivity();
		}
		assertEquals(link, web.getStringExtra("url"));
	}

	@Test
	public void failingPushAddressChangesNothing() throws Exception {
		answerPage(1, 0);
		prefs.edit().putString("push_url", "http://127.0.0.1:1/").commit();
		UserService.INSTANCE.getMsg(activity);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
		assertTrue(server.requests("push.get").isEmpty());
	}

	@Test
	public void exitPageLogsOutAndCompletesTheExit() throws Exception {
		answerPage(1, 0);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		answerPage(2, -11);
		assertTrue(activity.isFinishing());
		assertNull(Beldelin.BELDELIN_USER_ENTITY);
	}

	@Test
	public void withoutExitPageTheCallbackHearsNoDialog() throws Exception {
		prefs.edit().remove("exit_url").commit();
		final boolean[] noDialog = new boolean[1];
		UserService.INSTANCE.exit(activity, new Beldelin.ExitCallback() {
			@Override
			public void onComplete() {
			}

			@Override
			public void onNodialog() {
				noDialog[0] = true;
			}
		});
		assertTrue(noDialog[0]);
		assertNotNull(Beldelin.BELDELIN_USER_ENTITY);
	}
}
