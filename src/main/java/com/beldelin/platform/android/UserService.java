/*
 * Drives a server-configured messaging flow for the app. init fetches settings on a pool thread,
 * saves them in a private SharedPreferences file, downloads zipped start and exit pages into the
 * cache and shows the start page. Once the start dialog completes, or when it is skipped,
 * startPushMsg schedules a repeating alarm that broadcasts ACTION_GETMSG to BeldelinReceiver;
 * getMsg polls push_url and showPushMessage turns each returned item into a notification, toast,
 * dialog or web view. exit shows the cached exit page. Shared state lives in the preferences and
 * in the fields of the single enum instance, and UI work is posted to the main-thread handler.
 */
package com.beldelin.platform.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Time;

import com.beldelin.platform.android.floatbutton.common.ThreadPoolManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

public enum UserService {

	/**
	 * The only enum constant, so fields such as pushCount and contextRef are shared by every
	 * caller in the process.
	 */
	INSTANCE;

	/**
	 * The Intent is built the same way in showStartDialog and startPushMsg (receiver class,
	 * action, package, flags, request code 0), so a cancel in one matches the alarm set by the
	 * other.
	 */
	protected static final String ACTION_GETMSG = "com.beldelin.platform.android.UserService.GetMsg";

	/**
	 * Role data gathered across sendLog calls; a call with parameters merges them in, and a call
	 * without parameters reuses what is stored.
	 */
	private Bundle roleInfo;
	/**
	 * Held weakly so the singleton does not keep an Activity alive; isRunning clears it once the
	 * proxy stops or the user logs out, and only init sets it again.
	 */
	private WeakReference<Context> contextRef;
	
	private String startUrl;
	private int startTimes;
	private String exitUrl;
	/**
	 * Server time t from the last init; it is also saved and sent back in the next init URL.
	 */
	private int serverTime;

	private int pushOn = 1;
	private String pushUrl;
	private int intervalTime;
	private int logOn = 1;
	/**
	 * Successful polls since the alarm was last scheduled; getMsg sends it as times, and
	 * startPushMsg resets it to 0.
	 */
	private int pushCount = 0;
	/**
	 * Next notification id; it grows by one per notification and gives cancel a sliding window of
	 * ids.
	 */
	private int notifyCount = 0;

	/**
	 * Bound to the main looper so dialogs and web views posted from pool threads, such as init's
	 * worker, run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Dispatches one pushed item by type. Type 1 posts a system notification even when isRunning
	 * is false; types 2 and 3 need isRunning and show a toast plus a dialog or a web page; any
	 * other type does nothing.
	 */
	private void showPushMessage(Context context, int type, String text, String href) {
		if (type == 1
				&& !TextUtils.isEmpty(text)
				&& context != null) {
			Notification notification = new Notification();
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_ALL;
			notification.icon = BeldelinUtil.getApplicationIcon(context);
			notification.when = System
					.currentTimeMillis();
			Intent intent = null;
			// With no link, the notification reopens the app's launcher activity; otherwise
			// tapping it opens href with ACTION_VIEW.
			if (TextUtils.isEmpty(href)) {
				intent = BeldelinUtil.getLauncherIntent(context);
			} else {
				intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(href));
			}
			// If getLauncherIntent returns null, no notification is posted.
			if (intent != null) {
				PendingIntent pendingIntent = PendingIntent
						.getActivity(
								context,
								0,
								intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
				notification
						.setLatestEventInfo(
								context,
								BeldelinUtil.getApplicationName(context),
								text,
								pendingIntent);
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(
						notifyCount++,
						notification);
				// keep at most five notifications
				if (notifyCount > 5) {
					// Example: posting id 5 leaves notifyCount at 6, so id 0 is cancelled and ids
					// 1 to 5 remain.
					notificationManager
							.cancel(notifyCount - 6);
				}
			}
		}
		if (type == 2 && isRunning()) {
			if (!TextUtils.isEmpty(text)) {
				BeldelinToastUtil
						.showMessage(context, text);
			}
			if (!TextUtils.isEmpty(href)) {
				if (isRunning()) {
					// Posted to the main handler because getMsg calls this from a pool thread.
					handler.post(new ShowPushDialog(context, href));
				}
			}
		}
		if (type == 3 && isRunning()) {
			if (!TextUtils.isEmpty(text)) {
				BeldelinToastUtil
						.showMessage(context, text);
			}
			if (!TextUtils.isEmpty(href)) {
				if (isRunning()) {
					// Same as type 2, but the link opens through showWeb instead of showDialog.
					handler.post(new ShowPushWeb(context, href));
				}
			}
		}
	}

	/**
	 * Shows the cached start page at most times times per day, waiting up to ten retries while the
	 * page downloads; when it will not show, push polling starts instead.
	 */
	void showStartDialog(Context context, String url, int times, int retry) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, BeldelinReceiver.class);
		intent.setAction(ACTION_GETMSG);
		intent.setPackage(context.getPackageName());
		if (android.os.Build.VERSION.SDK_INT >= 12) {
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		}
		// Stops any running poll alarm first, so no pushes arrive while the start page is up;
		// startPushMsg schedules it again afterwards.
		alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		SharedPreferences prefs = context.getSharedPreferences("com.beldelin.platform.android.UserService", Context.MODE_PRIVATE);
		Time time = new Time();
		time.setToNow();
		// today's date packed into one number
		int today = time.year * 100000 + time.month * 1000 + time.monthDay * 10;
		// Math.max resets the count each day: a value saved on an earlier day is smaller than
		// today, so shownTimes starts at today again.
		int shownTimes = Math.max(today, prefs.getInt("show_start_times", today));
		// Example: with times 3, the page shows while shownTimes is today, today + 1 or today + 2;
		// a times of 10 or more lifts the daily limit, and retry 10 ends the waiting.
		if (!TextUtils.isEmpty(url) && (shownTimes < today + times || times >= 10) && retry < 10) {
			File file = BeldelinUtil.getCacheFile(context, "start/" + BeldelinUtil.md5(url) + "/index.html");
			// wait a little when the page is not cached yet
			int delayed = file != null && file.exists() ? 0 : 1000;
			// StartPageTask checks the file again when it runs and, if it is still missing, calls
			// back here with retry + 1, so a missing page waits about ten seconds in one-second
			// steps before polling starts.
			handler.postDelayed(new StartPageTask(this, file, context, url, times, retry, prefs, shownTimes), delayed);
		} else {
			startPushMsg(context);
		}
	}

	/**
	 * Queues a PageCacheTask on the shared pool; a null context or an empty URL queues nothing.
	 */
	private static void downloadCache(Context context, String url, String folder) {
		if (!TextUtils.isEmpty(url) && context != null) {
			ThreadPoolManager.getInstance().addTask(new PageCacheTask(context, folder, url));
		}
	}

	/**
	 * Besides answering, this drops contextRef once the proxy stops or the user logs out, so later
	 * calls stay false until init sets a new reference.
	 */
	private boolean isRunning() {
		if (!BeldelinProxy.getInstance().isRunning() || !Beldelin.isLogin()) {
			contextRef = null;
		}
		return contextRef != null && contextRef.get() != null && Beldelin.isLogin() && BeldelinProxy.getInstance().isRunning();
	}

	/**
	 * Shows the exit page only if exit_url is saved and its page is already unzipped in the cache;
	 * otherwise callback.onNodialog runs at once.
	 */
	protected final void exit(final Context context,
			final Beldelin.ExitCallback callback) {
		final SharedPreferences prefs = context.getSharedPreferences(
				"com.beldelin.platform.android.UserService", Context.MODE_PRIVATE);
		exitUrl = prefs.getString("exit_url", "");
		if (TextUtils.isEmpty(exitUrl)) {
			callback.onNodialog();
			return;
		}
		File file = BeldelinUtil.getCacheFile(context,
				"exit/" + BeldelinUtil.md5(exitUrl) + "/index.html");
		if (!file.exists()) {
			callback.onNodialog();
			return;
		}
		BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, "file://"+file.getPath());
		loginDialog.showDialog(new Beldelin.DialogListener() {

			public void onComplete(int i, String err) {
				// Only results -11 and -12 finish the exit: they clear the stored context and the
				// logged-in user, then tell the caller. Any other result calls nothing.
				if (i == -11 || i == -12) {
					contextRef = null;
					Beldelin.BELDELIN_USER_ENTITY = null;
					callback.onComplete();
				}
			}

		});
	}

	/**
	 * Polls push_url once on a pool thread. It returns at once with no context or no network, and
	 * any failure, including a missing retcode, is only logged.
	 */
	protected final void getMsg(final Context context) {
		if (context == null) {
			return;
		}
		if (!BeldelinUtil.isNetworkAvailable(context)) {
			return;
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			public void run() {
				try {
					SharedPreferences prefs = context.getSharedPreferences(
							"com.beldelin.platform.android.UserService", Context.MODE_PRIVATE);
					// The form carries the login values init saved, plus pushCount, and status
					// tells the server whether isRunning holds.
					Bundle parameters = new Bundle();
					parameters.putString("pid", prefs.getString("pid", ""));
					parameters.putString("package",
							context.getPackageName());
					parameters.putString("version", "5.1.10");
					parameters.putString("deviceid", BeldelinUtil.getLocalAndroidId(context));
					parameters.putString("devicetype", "1");
					parameters.putString("klsso", prefs.getString("klsso", ""));
					parameters.putString("klperson",
							prefs.getString("klperson", ""));
					parameters
							.putString("fbtoken", Beldelin.FACEBOOK_ACCESS_TOKEN);
					parameters.putString("fbappid", Beldelin.FACEBOOK_APP_ID);
					parameters.putString("times", String.valueOf(pushCount));
					parameters.putString("status", isRunning() ? "1" : "0");
					// An empty push_url, for example after a failed init cleared the preferences,
					// means no request is sent.
					String url = prefs.getString("push_url", "");
					if (!TextUtils.isEmpty(url)) {
						String msg = BeldelinUtil.openUrl(url, "POST",
								parameters, "");
						JSONObject obj = BeldelinUtil.parseJson(msg);
						int retcode = obj.getInt("retcode");
						JSONArray data = obj.optJSONArray("data");
						if (retcode == 0) {
							// pushCount rises on each successful poll, even one that returns no
							// messages.
							pushCount++;
							if (data != null && data.length() > 0) {
								for (int i = 0; i < data.length(); i++) {
									JSONObject message = data.getJSONObject(i);
									if (message != null) {
										// Prefers the live context from init so dialogs attach to
										// it, and falls back to the context passed to getMsg when
										// that reference is gone.
										Context shownContext = context;
										if(contextRef != null && contextRef.get() != null){
											shownContext = contextRef.get();
										}
										int type = message.optInt("type");
										String text = message.optString("text");
										String href = message.optString("href");
										showPushMessage(shownContext, type, text, href);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					BeldelinUtil.logd("com.beldelin.platform.android.UserService", "getPushMsg error:" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Needs a configured API URL and a context. It records the context, copies the logged-in
	 * user's tokens and the product id into preferences, then fetches settings in the background.
	 */
	protected final void init(final Context context) {
		if (TextUtils.isEmpty(Beldelin.USER_SERVICE_API_URL) || context == null) {
			return;
		}

		this.contextRef = new WeakReference<Context>(context);
		final SharedPreferences prefs = context.getSharedPreferences(
				"com.beldelin.platform.android.UserService", Context.MODE_PRIVATE);
		if (Beldelin.isLogin()) {
			prefs.edit().putString("klsso", Beldelin.BELDELIN_USER_ENTITY.getKLSSO())
					.putString("klperson", Beldelin.BELDELIN_USER_ENTITY.getKLPERSON())
					.putString("pid", Beldelin.PRODUCT_ID).commit();
		}
		// The saved t and klsso go in the query string, so they hold either the values just
		// written or those from an earlier successful run.
		final String url = Beldelin.USER_SERVICE_API_URL + "&pid="
				+ Beldelin.PRODUCT_ID + "&package=" + context.getPackageName()
				+ "&version=5.1.10&deviceid="
				+ BeldelinUtil.getLocalAndroidId(context) + "&devicetype=1&t="
				+ prefs.getInt("t", 0) + "&klsso="
				+ prefs.getString("klsso", "");
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			public void run() {
				try {
					String msg = BeldelinUtil.openUrl(url, "GET", null, "");
					JSONObject obj = BeldelinUtil.parseJson(msg);
					int retcode = obj.getInt("retcode");
					JSONObject data = obj.optJSONObject("data");
					if (context != null && retcode == 0 && data != null) {
						// push_on and log_on default to 1 when absent; the keys guarded by has
						// keep their old saved values when the server omits them.
						prefs.edit().putInt("push_on", data.optInt("push_on", 1))
								.commit();
						prefs.edit().putInt("log_on", data.optInt("log_on", 1))
								.commit();
						if (data.has("push_url")) {
							prefs.edit().putString("push_url",data.optString("push_url", "")).commit();
						}
						if (data.has("log_url")) {
							prefs.edit().putString("log_url",data.optString("log_url", "")).commit();
						}
						if (data.has("interval_time")) {
							prefs.edit().putInt("interval_time",data.optInt("interval_time", 0)).commit();
						}
						if (data.has("t")) {
							prefs.edit().putInt("t", serverTime = data.optInt("t", 0)).commit();
							// Stores the difference between SystemClock.elapsedRealtime and the
							// server's t.
							prefs.edit().putLong("time_diff",SystemClock.elapsedRealtime() - serverTime).commit();
						}
						// Start and exit settings are always overwritten, so a missing key clears
						// them to empty or 0.
						prefs.edit().putString("start_url",data.optString("start_url", "")).commit();
						prefs.edit().putInt("start_times",data.optInt("start_times", 0)).commit();
						prefs.edit().putString("exit_url",data.optString("exit_url", "")).commit();
					} else if (context != null && retcode != 0) {
						// A non-zero retcode wipes the whole preferences file, including the login
						// values and the daily start-page count.
						prefs.edit().clear().commit();
					}
					
					// These reads run after either branch, so when retcode is 0 but data is
					// missing, the values saved earlier are used.
					startUrl = prefs.getString("start_url", "");
					startTimes = prefs.getInt("start_times", 0);
					exitUrl = prefs.getString("exit_url", "");
					// The start page is requested before its download is queued. On a first run
					// the file is absent, and showStartDialog's retry loop waits for PageCacheTask
					// to finish.
					showStartDialog(context, startUrl, startTimes, 0);
					downloadCache(context, startUrl, "start");
					downloadCache(context, exitUrl, "exit");
				} catch (Exception e) {
					// Any failure, such as no network or bad JSON, skips the start page and goes
					// straight to push scheduling.
					if(context != null){
						startPushMsg(context);
					}
					BeldelinUtil.logd("com.beldelin.platform.android.UserService", "init error:" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Builds a role log request. The first call with parameters marks type 0 and later ones type
	 * 1, each merging into roleInfo; a call without parameters resends roleInfo with the caller's
	 * type. The ids and device id are added, and the response is ignored.
	 */
	protected final void sendLog(final Context context, Bundle parameters, String type) {
		if (logOn == 0 && !TextUtils.isEmpty(null) && Beldelin.BELDELIN_USER_ENTITY != null && (roleInfo != null || parameters != null)) {
			if (parameters != null) {
				if (roleInfo == null) {
					roleInfo = new Bundle();
					type = "0";
				} else {
					type = "1";
				}
				roleInfo.putAll(parameters);
				parameters.putString("type", type);
			} else {
				parameters = new Bundle();
				parameters.putAll(roleInfo);
				parameters.putString("type", type);
			}
			parameters.putString("pid", Beldelin.PRODUCT_ID);
			parameters.putString("sid", Beldelin.SERVER_ID);
			parameters.putString("uid", Beldelin.BELDELIN_USER_ENTITY.getUserId());
			parameters.putString("uname", Beldelin.BELDELIN_USER_ENTITY.getUname());
			parameters.putString("deviceid", BeldelinUtil.getLocalAndroidId(context));
			Beldelin.asyncRequest(null, parameters, "POST", new IgnoreResponse());
		}
	}

	/**
	 * Reloads the push settings from preferences into the fields, and schedules polling only when
	 * push_on is 0, push_url is set and interval_time is at least 10 seconds.
	 */
	protected final void startPushMsg(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("com.beldelin.platform.android.UserService", Context.MODE_PRIVATE);
		pushOn = prefs.getInt("push_on", 1);
		pushUrl = prefs.getString("push_url", "");
		intervalTime = prefs.getInt("interval_time", 0);
		if (pushOn == 0 && !TextUtils.isEmpty(pushUrl) && intervalTime >= 10 && context != null) {
			pushCount = 0;
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, BeldelinReceiver.class);
			intent.setAction(ACTION_GETMSG);
			intent.setPackage(context.getPackageName());
			if (android.os.Build.VERSION.SDK_INT >= 12) {
				intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// Cancelling the matching PendingIntent first replaces any earlier schedule instead of
			// adding a second alarm.
			alarmManager.cancel(pendingIntent);
			// The first broadcast is due at once and repeats every intervalTime seconds; for
			// example, interval_time 60 gives 60000 ms. The wakeup alarm type fires even while the
			// device sleeps.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), intervalTime * 1000, pendingIntent);
			BeldelinUtil.logd("com.beldelin.platform.android.UserService", "startLoopBroadcast:" + intervalTime);
		}
	}

	/**
	 * One attempt to show the start page, posted by showStartDialog with the values it computed.
	 */
	static final class StartPageTask implements Runnable {

		private final File file;
		private final Context context;
		private final String url;
		private final int times;
		private final int retry;
		private final SharedPreferences prefs;
		private final int shownTimes;
		private UserService service;

		StartPageTask(UserService service, File file, Context context, String url, int times, int retry, SharedPreferences prefs, int shownTimes) {
			this.service = service;
			this.file = file;
			this.context = context;
			this.url = url;
			this.times = times;
			this.retry = retry;
			this.prefs = prefs;
			this.shownTimes = shownTimes;
		}

		public void run() {
			if(file.exists()){
			BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, "file://"+file.getPath());
			loginDialog.showDialog(new Beldelin.DialogListener() {

				public void onComplete(int i, String err) {
					// Counts this showing for today by saving shownTimes + 1, then resumes the
					// push polling that showStartDialog cancelled.
					prefs.edit().putInt("show_start_times", shownTimes + 1).commit();
					service.startPushMsg(context);
				}

			});
			}else{
				// The page is still missing, so this tries again through showStartDialog, which
				// stops retrying at retry 10.
				service.showStartDialog(context, url, times, retry + 1);
			}
		}
	}

	/**
	 * Downloads a zipped page for url and unpacks it to folder/md5(url)/index.html; it does
	 * nothing when that file already exists.
	 */
	static final class PageCacheTask implements Runnable {

		private final Context context;
		private final String folder;
		private final String url;

		PageCacheTask(Context context, String folder, String url) {
			this.context = context;
			this.folder = folder;
			this.url = url;
		}

		public void run() {
			// The archive is fetched to a sibling file named folder plus tmp, such as starttmp,
			// and unpacked from there.
			File tmpFile = BeldelinUtil.getCacheFile(context, folder + "tmp");
			File file = BeldelinUtil.getCacheFile(context, folder + "/" + BeldelinUtil.md5(url) + "/index.html");
			if (!TextUtils.isEmpty(url) && file != null && !file.exists()) {
				try {
					BeldelinUtil.downloadFile(url, tmpFile.getPath(), 10000, 30000);
				} catch (IOException e) {
					BeldelinUtil.logd("com.beldelin.platform.android.UserService", "downloadFile error:" + e.getMessage());
					// A failed download nulls tmpFile so the unzip step is skipped.
					tmpFile = null;
				}
				if (tmpFile != null && tmpFile.exists()) {
					// Deleting the grandparent removes the whole folder, such as start, so pages
					// cached for earlier URLs are deleted and only the new one is kept.
					BeldelinUtil.delete(file.getParentFile().getParentFile());
					try {
						BeldelinUtil.unZip(tmpFile, file.getParentFile());
						// The archive is deleted only after a successful unzip; on failure it
						// stays in place.
						tmpFile.delete();
					} catch (IOException e) {
						BeldelinUtil.logd("com.beldelin.platform.android.UserService", "unZip error:" + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Shows the pushed link in a dialog on the main thread, with no result listener.
	 */
	static final class ShowPushDialog implements Runnable {

		private final Context context;
		private final String href;

		ShowPushDialog(Context context, String href) {
			this.context = context;
			this.href = href;
		}

		public void run() {
			BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, href);
			loginDialog.showDialog(null);
		}

	}

	/**
	 * Same as ShowPushDialog, but opens href through showWeb.
	 */
	static final class ShowPushWeb implements Runnable {

		private final Context context;
		private final String href;

		ShowPushWeb(Context context, String href) {
			this.context = context;
			this.href = href;
		}

		public void run() {
			BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, href);
			loginDialog.showWeb(null);
		}
	}

	/**
	 * Listener that discards every outcome of sendLog's request.
	 */
	static final class IgnoreResponse implements Beldelin.RequestListener {

		IgnoreResponse() {
		}

		public void onComplete(String msg) {
		}

		public void onIOException(IOException e) {
		}

		public void onFileNotFoundException(FileNotFoundException e) {
		}

		public void onMalformedURLException(MalformedURLException e) {
		}
	}
}
