/*
 * Stores purchase receipts locally, sends them to a server verification endpoint, and retries any
 * that remain on a growing delay schedule. platFormPurchase inserts an order row when a user id
 * and DB manager exist. It then POSTs channel-specific fields and, on retcode 0, deletes the row
 * by its md5 unique id. start schedules PurchaseCheckTask, which resends every stored order for
 * the current user and server, then reschedules itself with the next delay. After the last delay,
 * the task cancels the timer and closes the DB manager. timer and retryIndex are static and shared
 * by start, cancel and the task.
 */
package com.beldelin.platform.android;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinTimer {
	/**
	 * Null means no schedule is active; start creates a timer only in that state, and cancel
	 * returns it to null.
	 */
	private static Timer timer = null;

	/**
	 * 重试的时间计划：依次等待5秒、10秒、20秒、40秒、1分钟、2分钟、3分钟、5分钟、10分钟
	 */
	private static int retryIndex = 0;
	/**
	 * There are nine delays. start uses index 0 and each run advances the index, so a fresh start
	 * gives nine check runs, the first after 5 seconds.
	 */
	private static int[] retryDelays = new int[] { 5000, 10000, 20000, 40000,
			60 * 1000, 120 * 1000, 180 * 1000, 5 * 60 * 1000, 10 * 60 * 1000 };

	/**
	 * 取消Timer
	 */
	public static void cancel() {
		if (timer == null) {
			return;
		}
		// Cancelling discards any pending task; a run already in progress can still finish its own
		// code.
		timer.cancel();
		timer = null;

		// Resetting the index makes the next start begin again at the 5-second delay.
		retryIndex = 0;
	}

	public static void platFormPurchase(final String channel, final String info1,
			final String info2, final String info3, final String info4,
			final Beldelin.PurchaseListener listener) {
		// With no logged-in user, both fields fall back to empty strings, the row is not stored,
		// and the request is still sent.
		String uid = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getUserId();
		String uname = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getUname();
		if (uid.equals("")) {
			Log.e(BeldelinTimer.class.getName(), ":platFormPurchase:userId is empty.");
		} else {
			if (Beldelin.beldelinDBmgr != null) {
				BeldelinOrderListEntity entity = new BeldelinOrderListEntity();
				entity.setUserId(Beldelin.BELDELIN_USER_ENTITY.getUserId());
				entity.setUserName(Beldelin.BELDELIN_USER_ENTITY.getUname());
				// The unique id is the md5 of the four info strings concatenated, so the same
				// receipt always maps to the same id; the success branch relies on this to delete
				// it.
				String info = info1 + info2 + info3 + info4;
				String md5 = BeldelinUtil.md5(info);
				entity.setUniqueId(md5);

				entity.setOrderChannel(channel);
				entity.setOrderDate(String.valueOf(System.currentTimeMillis()));

				entity.setOrderInfo1(info1);
				entity.setOrderInfo2(info2);
				entity.setOrderInfo3(info3);
				entity.setOrderInfo4(info4);
				// The server id goes into the fifth info column; the check task's query also
				// filters by SERVER_ID.
				entity.setOrderInfo5(Beldelin.SERVER_ID);

				Beldelin.beldelinDBmgr.insert(entity);

			}
		}
		Bundle params = new Bundle();
		params.putString("ac_id", Beldelin.AC_ID);

		params.putString("user_id", uid);
		params.putString("user_name", uname);
		params.putString("pay_platform", Beldelin.PLATFORM_DOMAIN);

		params.putString("pid", Beldelin.PRODUCT_ID);
		params.putString("rid", Beldelin.SERVER_ID);

		// info4 is the partner order id for every channel; info1 to info3 change meaning by
		// channel below.
		params.putString("pay_partners_order_id", info4);

		if ("naver".equals(channel)) {
			params.putString("result", info1);
			params.putString("signature", info2);
		} else if ("kt".equals(channel)) {
			params.putString("app_id", info1);
			params.putString("goods_id", info2);
			params.putString("tid", info3);
			params.putString("sandbox", Beldelin.DEBUG_MODE ? "1" : "0");
		} else if ("googleplay".equals(channel)) {
			params.putString("signture_data", info1);
			params.putString("signture", info2);
			params.putString("goods_id", info3);
		} else if ("tstore".equals(channel)) {
			// For "tstore", info1 must contain "___" between the app id and the goods id; without
			// it, appids[1] throws.
			String[] appids = info1.split("___");
			params.putString("appid", appids[0]);
			params.putString("goods_id", appids[1]);
			params.putString("tid", info2);
			params.putString("txid", info3);

			// Takes the third underscore-separated part of info2 and reads its first 10 digits as
			// epoch seconds, multiplying by 1000 for milliseconds. The result is formatted as
			// yyyyMMdd in the Asia/Seoul zone.
			String timestampStr = info2.split("_")[2];
			long timestamp = Long.valueOf(timestampStr.substring(0, 10));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
			String date = sdf.format(new java.sql.Date(timestamp * 1000));
			params.putString("date", date);
			params.putString("sandbox", Beldelin.DEBUG_MODE ? "1" : "0");
		} else if ("twmobile".equals(channel)){
			params.putString("twMobileuserId", info1);
			params.putString("goods_id", info2);
			params.putString("tid", info3);
		}  else if ("amazon".equals(channel)){
			params.putString("purchaseToken", info1);
			// For "amazon", info2 holds the user and the request id separated by "___".
			String[] userInfo = info2.split("___");
			params.putString("amazonUser", userInfo[0]);
			params.putString("requestId", userInfo[1]);
			params.putString("goods_id", info3);
		}

		String payInterfaceUrl = "";
		// A configured SDK_PAYINTERFACE_URL serves every channel, with "&channel=" appended, so it
		// must already contain a query string. Otherwise a per-channel constant is chosen.
		if (TextUtils.isEmpty(Beldelin.SDK_PAYINTERFACE_URL)) {
			if ("naver".equals(channel)) {
				payInterfaceUrl = Beldelin.NAVER_PAYMENT_INTERFACE;
			} else if ("tstore".equals(channel)) {
				payInterfaceUrl = Beldelin.TSTORE_PAYMENT_INTERFACE;
			} else if ("kt".equals(channel)) {
				payInterfaceUrl = Beldelin.KT_PAYMENT_INTERFACE;
			} else if ("googleplay".equals(channel)) {
				payInterfaceUrl = Beldelin.GOOGLEPLAY_PAYMENT_INTERFACE_V3;
			} else if ("twmobile".equals(channel)) {
				payInterfaceUrl = Beldelin.TWMOBILE_PAYMENT_INTERFACE;
			}
		} else {
			payInterfaceUrl = Beldelin.SDK_PAYINTERFACE_URL + "&channel="
					+ channel;
		}

		// The id is recomputed from the same inputs, so a successful reply deletes the matching
		// row even when this call did not insert one.
		final String md5 = BeldelinUtil.md5(info1 + info2 + info3 + info4);
		Beldelin.asyncRequest(payInterfaceUrl, params, "POST",
				new Beldelin.RequestListener() {

					@Override
					public void onComplete(final String result) {
						try {
							JSONObject jsonObject = BeldelinUtil.parseJson(result);
							// Both retcode and retmsg are required; if either is missing, the
							// listener gets -5 with the exception message.
							int ret = jsonObject.getInt("retcode");
							String msg = jsonObject.getString("retmsg");
							if (ret == 0) {
								if (Beldelin.beldelinDBmgr != null)
									Beldelin.beldelinDBmgr.deleteUniqueId(md5);
								// The global success listener is notified before the caller's
								// listener, and only when retcode is 0.
								if (null != Beldelin.BELDELIN_PURCHASE_SUCCESS_LISTENER)
									Beldelin.BELDELIN_PURCHASE_SUCCESS_LISTENER
											.onComplete(0, result);
							}
							listener.onComplete(ret, msg);
						} catch (JSONException e) {
							listener.onComplete(-5, e.getMessage());

						}
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						// Transport failures map to fixed codes: -4 for a malformed URL, -2 for an
						// I/O error and -3 for file not found.
						listener.onComplete(-4, e.getMessage());
					}

					@Override
					public void onIOException(IOException e) {
						listener.onComplete(-2, e.getMessage());
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						listener.onComplete(-3, e.getMessage());
					}
				});
	}

	/**
	 * Each instance runs once; the next attempt schedules a new instance, because a TimerTask that
	 * has already been scheduled cannot be scheduled again.
	 */
	static final class PurchaseCheckTask extends TimerTask {
		@Override
		public void run() {
			try {
				// The do/while(false) block lets break skip straight to the retry bookkeeping
				// below.
				do {
					// A run with no user or DB manager still uses up one step of the retry
					// schedule.
					if (Beldelin.BELDELIN_USER_ENTITY == null || Beldelin.beldelinDBmgr == null)
						break;
					
					BeldelinUtil.logd(BeldelinTimer.class.getName(), "doUnFinishedPurchase");
					Cursor cr = Beldelin.beldelinDBmgr.queryOrderList(Beldelin.BELDELIN_USER_ENTITY.getUserId(), Beldelin.SERVER_ID);
					cr.moveToFirst();

					while (!cr.isAfterLast()) {

						final int id = cr.getInt(cr.getColumnIndex("_id"));

						final String channel = cr.getString(cr
								.getColumnIndex("order_channel"));

						final String info1 = cr.getString(cr
								.getColumnIndex("order_info_1"));
						final String info2 = cr.getString(cr
								.getColumnIndex("order_info_2"));
						final String info3 = cr.getString(cr
								.getColumnIndex("order_info_3"));
						final String info4 = cr.getString(cr
								.getColumnIndex("order_info_4"));

						// "checkorder" rows are passed to checkOrder with the row id negated, e.g.
						// row 12 becomes -12.
						if (channel.equalsIgnoreCase("checkorder"))
							Beldelin.checkOrder(0 - id, info1);
						if (channel.equalsIgnoreCase("naver")
								|| channel.equalsIgnoreCase("kt")
								|| channel.equalsIgnoreCase("googleplay")
								|| channel.equalsIgnoreCase("tstore")
								|| channel.equalsIgnoreCase("twmobile")
								|| channel.equalsIgnoreCase("amazon")) {
							// Success deletes the row by its _id here, in addition to the
							// md5-based delete inside platFormPurchase. Any failure only logs, so
							// the row stays for the next run.
							platFormPurchase(channel, info1, info2, info3,
									info4, new Beldelin.PurchaseListener() {

										@Override
										public void onComplete(int ret, String msg) {
											if (ret == 0) {
												if (Beldelin.beldelinDBmgr != null)
													Beldelin.beldelinDBmgr.delete(id);
											} else {
												BeldelinUtil
														.logd(BeldelinTimer.class.getName(),
																":doUnFinishedPurchase Beldelin "
																		+ channel
																		+ " Pay error:"
																		+ msg);
											}
										}

									});
						}

						cr.moveToNext();
					}
					// 删除旧订单
					Beldelin.beldelinDBmgr.deleteOld(7);
					cr.close();
				} while (false);
			} catch (Exception e) {
				// Any exception is logged and swallowed so the rescheduling code below still runs.
				Log.e(BeldelinTimer.class.getName(), "BeldelinTimerTask run error", e);
			}

			BeldelinUtil.logd(BeldelinTimer.class.getName(), retryIndex + " In BeldelinTimerTask.");
			retryIndex++;
			// The schedule stops once retryIndex passes the last index, 8.
			if (retryIndex > retryDelays.length - 1) {
				// 关闭Timer
				cancel();

				// 关闭数据库连接
				if (null != Beldelin.beldelinDBmgr) {
					// Nulling the manager makes later platFormPurchase calls skip local storage,
					// and makes the task stop at its first check.
					Beldelin.beldelinDBmgr.closeDB();
					Beldelin.beldelinDBmgr = null;
				}
				return;
			}

			// A null timer means cancel ran while this task was executing, so no further run is
			// queued.
			if (timer != null) {
				timer.schedule(new PurchaseCheckTask(),
						retryDelays[retryIndex]);
			}
		}
	}

	/**
	 * Does nothing while a timer already exists, so repeated calls do not stack schedules or
	 * restart the delays.
	 */
	public static void start() {
		if (timer == null) {
			timer = new Timer();
			retryIndex = 0;
			timer.schedule(new PurchaseCheckTask(), retryDelays[retryIndex]);
		}
	}
}
