/* Stand-in for the 2324 game SDK (not in any registry): init succeeds; login answers signed in at once with a uid
 * and token computed from the game id and a counter (a test may call setLoginFails(true)); recharge answers no
 * service number (unpaid) unless a test calls setPaid(true). */
package com.jiubang.game2324;

import android.content.Context;

public class Game2324Manager {
	private static Game2324Manager instance;
	private static boolean loginFails = false;
	private static boolean paid = false;

	private int gameId;
	private int counter = 0;
	public String uid = "";
	public String lastOrderId;

	public static synchronized Game2324Manager getInstance() {
		if (instance == null) {
			instance = new Game2324Manager();
		}
		return instance;
	}

	public static void setLoginFails(boolean fails) {
		loginFails = fails;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void Init(Context context, int appId, int cpId, InitCallBack callBack) {
		gameId = appId;
		callBack.callback(1);
	}

	public void Login(Context context, LoginCallBack callBack) {
		if (loginFails) {
			callBack.callback(0, "", "");
			return;
		}
		counter++;
		uid = gameId + "-" + counter;
		callBack.callback(1, uid, "token-" + gameId + "-" + counter);
	}

	public void ClearUserInfo() {
		uid = "";
	}

	public void Recharge(Context context, float money, RechargeCallBack callBack, String orderId) {
		lastOrderId = orderId;
		callBack.callback(paid ? "sn-" + orderId : "");
	}
}
