/* Stand-in for the kkkwan login/pay SDK (not in any registry): login answers at once with an authorization code
 * computed from the client id and a counter (a test may call setLoginFails(true)); payment answers "1" (closed,
 * unpaid) unless a test sets another code; the account page answers with the account it is shown. */
package com.kkkwan.loginpayweb.external;

import android.app.Activity;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConnect {
	private static AppConnect instance;
	private static boolean loginFails = false;
	private static String payCode = "1";

	private int counter = 0;
	public String[] lastPayment;
	public String exitedUid;

	public static synchronized AppConnect getInstance() {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public static void setLoginFails(boolean fails) {
		loginFails = fails;
	}

	public static void setPayCode(String code) {
		payCode = code;
	}

	public void showLogin(Activity activity, boolean isLandscape, String fromId, String clientId, String redirectUri,
			String scope, String state, String responseType, String version, LoginCallbackListener listener) {
		if (loginFails) {
			listener.callback("{\"error_message\":\"login failed\"}");
			return;
		}
		counter++;
		try {
			listener.callback(new JSONObject().put("error_message", "")
					.put("content", new JSONObject().put("code", "code-" + clientId + "-" + counter).put("state", state))
					.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void showPay(Activity activity, String cpOrderId, String productID, String productName,
			String paymentDescription, String serverId, String userId, String roleId, String serverUrl, String amount,
			float money, PayCallbackListener listener) {
		lastPayment = new String[] { cpOrderId, productID, productName, paymentDescription, serverId, userId, roleId,
				serverUrl, amount, String.valueOf(money) };
		listener.callback(payCode);
	}

	public void showAccount(Activity activity, String fromId, String uid, String accessToken,
			AccountCallbackListener listener) {
		try {
			listener.callback(new JSONObject().put("fromid", fromId).put("uid", uid).put("access_token", accessToken)
					.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void exit(Activity activity, String uid) {
		exitedUid = uid;
	}
}
