package com.beldelin.platform.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.beldelin.platform.server.PlatformServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test helper: the platform stand-in on the manifest's address, a clean SDK state, and waiting on background work. */
public final class TestPlatform {

	private TestPlatform() {
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The application's meta-data, as the SDK reads it; a test may change a setting before the SDK starts. */
	public static Bundle metaData() {
		return shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName())
				.applicationInfo.metaData;
	}

	/** The views of the type under root, in layout order. */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/** Starts the stand-in server where the manifest points the SDK, resets the SDK and loads the settings. */
	public static PlatformServer start() throws Exception {
		BeldelinTimer.cancel();
		Beldelin.BELDELIN_USER_ENTITY = null;
		Beldelin.THIRD_PARTY_INFO_DATA = null;
		Beldelin.beldelinDBmgr = null;
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = null;
		Beldelin.BELDELIN_PURCHASE_SUCCESS_LISTENER = null;
		Beldelin.SERVER_ID = "s1";
		Beldelin.PAY_ORDER_EXT = "";
		Beldelin.SDK_PAYINTERFACE_URL = "";
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		Beldelin.loadSettings(BeldelinUtil.getMetaData(context()));
		PlatformServer server = PlatformServer.start(Uri.parse(Beldelin.SERVICE_LOCATION).getPort());
		server.setVerifyReceipts(false);
		server.clearRequests();
		return server;
	}

	/** Runs what was posted to the main thread until the condition holds, for at most five seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/**
	 * Plays Android's part for the broadcasts sent so far: hands each to the receivers the manifest declares for it
	 * (Robolectric records them but does not deliver them to manifest receivers).
	 */
	public static void deliverBroadcasts() throws Exception {
		List<Intent> sent = new ArrayList<Intent>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		for (Intent intent : sent) {
			for (ResolveInfo receiver : context().getPackageManager().queryBroadcastReceivers(intent, 0)) {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context(), intent);
			}
		}
	}

	/** True once the stand-in server has received this many requests for the act. */
	public static Callable<Boolean> requests(final PlatformServer server, final String act, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.requests(act).size() >= count;
			}
		};
	}

	/** Records one answer of any of the SDK's listeners. */
	public static class Answer implements Beldelin.LoginListener, Beldelin.RegistListener, Beldelin.GetOrderListener,
			Beldelin.PurchaseDialogListener, Beldelin.PurchaseListener, Beldelin.initCallback, Beldelin.DialogListener {
		public volatile Integer code;
		public volatile String msg;
		public volatile Object entity;

		@Override
		public void onComplete(int code, String msg, BeldelinEntity entity) {
			set(code, msg, entity);
		}

		@Override
		public void onComplete(int code, String msg, BeldelinDataEntity entity) {
			set(code, msg, entity);
		}

		@Override
		public void onComplete(int code, String msg) {
			set(code, msg, null);
		}

		private void set(int code, String msg, Object entity) {
			this.msg = msg;
			this.entity = entity;
			this.code = code;
		}

		public Answer await() throws Exception {
			TestPlatform.await(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return code != null;
				}
			});
			return this;
		}
	}
}
