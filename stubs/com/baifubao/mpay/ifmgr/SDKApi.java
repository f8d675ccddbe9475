/* Stand-in for the Baifubao (Baidu) pay SDK (not in any registry): login answers 34950 (signed in) at once with a
 * user id and bduss computed from the app id and a counter (a test may call setLoginFails(true) for 2183); a
 * payment answers 1003 (cancelled, unpaid) unless a test sets the pay result. */
package com.baifubao.mpay.ifmgr;

import android.app.Activity;

public class SDKApi {
	private static String appId = "";
	private static int counter = 0;
	private static boolean loginFails = false;
	private static int payCode = 1003;
	private static String paySign;
	private static String payInfo;
	public static String lastOrderData;

	public static void setLoginFails(boolean fails) {
		loginFails = fails;
	}

	public static void setPayResult(int code, String sign, String info) {
		payCode = code;
		paySign = sign;
		payInfo = info;
	}

	public static void init(Activity activity, int mode, String accountAppId) {
		appId = accountAppId;
	}

	public static void loginUI(Activity activity, String appid, String time, String sign, ILoginCallback callback) {
		if (loginFails) {
			callback.onCallBack(2183, "", 0, "");
			return;
		}
		counter++;
		callback.onCallBack(34950, "bd" + appId + "_" + counter, Math.abs((long) appId.hashCode()) * 100 + counter,
				"bduss-" + sign + "-" + counter);
	}

	public static void startPay(Activity activity, String orderData, IPayResultCallback callback) {
		lastOrderData = orderData;
		callback.onPayResult(payCode, paySign, payInfo);
	}
}
