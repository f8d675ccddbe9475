/* Stand-in for the Duoku game platform SDK (not in any registry): login answers signed in at once, with a
 * user id and session computed from the app id and a counter; the pay center answers closed (unpaid) unless
 * a test calls setPaid(true). A test may also set the login's state code (1106 cancel, 1004 failure). */
package com.duoku.platform;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class DkPlatform {
	private static DkPlatformSettings settings = new DkPlatformSettings();
	private static IDKSDKCallBack suspendWindowCallBack;
	private static int counter = 0;
	private static int loginStateCode = 1021;
	private static boolean paid = false;
	private static boolean loggedIn = false;

	public static void setLoginStateCode(int stateCode) {
		loginStateCode = stateCode;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void init(Activity activity, DkPlatformSettings platformSettings) {
		settings = platformSettings;
	}

	public static void invokeActivity(Activity activity, Intent intent, IDKSDKCallBack callBack) {
		activity.startActivity(intent);
		JSONObject response = new JSONObject();
		try {
			if (intent.getIntExtra("function_code", 0) == 1001) {
				counter++;
				loggedIn = loginStateCode == 1021;
				response.put("state_code", loginStateCode);
				response.put("user_id", loggedIn ? "dk" + settings.getAppid() + "-" + counter : "");
				response.put("user_sessionid", loggedIn ? "session-" + settings.getAppkey() + "-" + counter : "");
			} else {
				response.put("state_code", paid ? 0 : -1);
				response.put("message", paid ? "paid" : "closed");
				response.put("cp_order_id", intent.getStringExtra("cp_order_id"));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		callBack.onResponse(response.toString());
	}

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
		suspendWindowCallBack = callBack;
	}

	public static void doDKUserLogout() {
		loggedIn = false;
	}

	public static void destroy(Activity activity) {
		loggedIn = false;
		suspendWindowCallBack = null;
	}
}
