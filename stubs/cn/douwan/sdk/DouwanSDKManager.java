/* Stand-in for the CMGE (Douwan) SDK (not in any registry): login answers signed in at once through the game's
 * handler with a user id, timestamp and sign computed from a counter (a test may call setLoginFails(true));
 * payment answers through its monitor that nothing was paid; the float view is a shown/hidden state. */
package cn.douwan.sdk;

import android.app.Activity;
import android.os.Handler;

public class DouwanSDKManager {
	private static DouwanSDKManager instance;
	private static boolean loginFails = false;
	private int counter = 0;
	public boolean floatViewShown = false;
	public String lastOrderId;

	public static synchronized DouwanSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new DouwanSDKManager();
		}
		return instance;
	}

	public static void setLoginFails(boolean fails) {
		loginFails = fails;
	}

	public void showLoginView(boolean isLandscape, Handler handler, int what) {
		LoginCallbackInfo info = new LoginCallbackInfo();
		if (loginFails) {
			info.statusCode = -1;
			info.desc = "login failed";
		} else {
			counter++;
			info.statusCode = 0;
			info.userId = "dw" + counter;
			info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			info.sign = Integer.toHexString((info.userId + info.timestamp).hashCode());
		}
		handler.obtainMessage(what, info).sendToTarget();
	}

	public void showPaymentView(int priceCent, String orderInfo, int coinRate, String orderId, String roleInfo,
			int serverId, int payType, Handler monitor, int what) {
		lastOrderId = orderId;
		monitor.obtainMessage(what, -1, 0, orderId).sendToTarget();
	}

	public void showFloatView(Activity activity, int offsetX, int offsetY) {
		floatViewShown = true;
	}

	public void removeFloatView() {
		floatViewShown = false;
	}

	public void recycle() {
		instance = null;
	}
}
