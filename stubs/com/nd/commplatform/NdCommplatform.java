/* Stand-in for the 91 (NdCommplatform) SDK (not in any registry): login answers signed in at once with a uin and
 * session computed from the app id and a counter; payment answers cancelled (-18004) unless a test calls
 * setPaid(true). A test may set the login result (-12 cancel, -102 failure) and the init result (0 success).
 * Its exit page answers "exit". */
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	private static NdCommplatform instance;
	private static int loginResult = 0;
	private static boolean paid = false;
	private static int initResult = 0;

	private NdAppInfo appInfo = new NdAppInfo();
	private int counter = 0;
	private String loginUin = "";
	private String sessionId = "";
	private NdMiscCallbackListener.OnSessionInvalidListener sessionInvalidListener;
	private NdMiscCallbackListener.OnPlatformBackground platformBackground;
	public NdBuyInfo lastBuyInfo;

	public static synchronized NdCommplatform getInstance() {
		if (instance == null) {
			instance = new NdCommplatform();
		}
		return instance;
	}

	public static void setLoginResult(int result) {
		loginResult = result;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setInitResult(int result) {
		initResult = result;
	}

	public void ndSetDebugMode(int mode) {
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		appInfo = info;
		listener.onComplete(initResult);
	}

	public void ndSetScreenOrientation(int orientation) {
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
		sessionInvalidListener = listener;
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (loginResult == 0) {
			counter++;
			loginUin = appInfo.getAppId() + "0" + counter;
			sessionId = "session-" + appInfo.getAppKey() + "-" + counter;
		}
		listener.finishLoginProcess(loginResult);
	}

	public String getAppId() {
		return String.valueOf(appInfo.getAppId());
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public void ndLogout(int flag, Context context) {
		loginUin = "";
		sessionId = "";
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		platformBackground = listener;
	}

	public int ndUniPayForCoin(String serial, int coins, String description, Context context) {
		if (platformBackground != null) {
			platformBackground.onPlatformBackground();
		}
		return 0;
	}

	public int ndUniPayAsyn(NdBuyInfo buyInfo, Context context, NdMiscCallbackListener.OnPayProcessListener listener) {
		if (buyInfo.getSerial() == null || buyInfo.getSerial().length() == 0 || buyInfo.getProductPrice() <= 0) {
			return -1;
		}
		lastBuyInfo = buyInfo;
		listener.finishPayProcess(paid ? 0 : -18004);
		return 0;
	}

	public void destory() {
		sessionInvalidListener = null;
		platformBackground = null;
	}
}
