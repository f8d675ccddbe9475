/* Stand-in for the UC game SDK (not in any registry): login answers signed in at once with a sid computed from
 * the game id and a counter (a test may call setLoginCancelled(true), or setInitResult to fail init); payment
 * answers unpaid unless a test calls setPaid(true); the exit page always answers -703 (the player stays), never
 * the -702 that quits the process. */
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

public class UCGameSDK {
	private static UCGameSDK instance;
	private static boolean loginCancelled = false;
	private static boolean paid = false;
	private static int initResult = 0;

	private GameParamInfo gameParamInfo = new GameParamInfo();
	private UCCallbackListener<String> logoutListener;
	private int counter = 0;
	private String sid;
	public boolean floatButtonShown = false;
	public PaymentInfo lastPaymentInfo;

	public static synchronized UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	public static void setLoginCancelled(boolean cancelled) {
		loginCancelled = cancelled;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setInitResult(int result) {
		initResult = result;
	}

	private static void check(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutListener = listener;
	}

	public void initSDK(Activity activity, UCLogLevel logLevel, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		gameParamInfo = info;
		listener.callback(initResult, initResult == 0 ? "init success" : "init failed");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (loginCancelled) {
			listener.callback(-600, "login cancelled");
			return;
		}
		counter++;
		sid = "sid-" + gameParamInfo.getGameId() + "-" + counter;
		listener.callback(0, sid);
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		sid = null;
		logoutListener.callback(-10, "logout");
	}

	public void createFloatButton(Activity activity, UCCallbackListener listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		if (sid == null) {
			throw new UCFloatButtonCreateException();
		}
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		floatButtonShown = visible;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonShown = false;
	}

	public void pay(Activity activity, PaymentInfo paymentInfo, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		lastPaymentInfo = paymentInfo;
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.orderId = paymentInfo.getCustomInfo();
		orderInfo.orderAmount = paymentInfo.getAmount();
		listener.callback(paid ? 0 : -500, orderInfo);
	}

	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(-703, "continue game");
	}

	public void submitExtendData(String type, JSONObject data) {
	}
}
