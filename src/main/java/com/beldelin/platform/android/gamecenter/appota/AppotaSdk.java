/*
 * Static wrapper over one AppotaGameSDK instance that is shared by all callers. init must run
 * first: it stores the SDK, the context, the debug flag and the registration listener. login,
 * logout, pay and showUserInfo use gameSdk with no null check, while finish skips when it is
 * unset. klLogin wraps an Appota token as a parameter and hands it to Beldelin.thirdPartyLogin
 * under "appota", with the stored context, flag and listener.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Context;

import com.appota.gamesdk.core.AppotaGameSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppotaSdk {
	private static Beldelin.RegistListener registListener;
	private static AppotaGameSDK gameSdk = null;
	private static Context mContext = null;
	private static boolean isDebug = false;
	
	public static void finish(){
		if(gameSdk != null) {
			gameSdk.finish();
		}
	}
	
	public static void init(Context context, String appId, String apiKey, String apiSecret, String deviceId, boolean debug, Beldelin.RegistListener listener) {
		 // The context must be an Activity, or this cast throws ClassCastException.
		 gameSdk = AppotaGameSDK.getInstance().init((Activity) context, appId,
                 true, apiKey, apiSecret, deviceId);
         gameSdk.setShowButtonType(0);
         //false: close useless button
         gameSdk.setShowUserFuntionButtons(false);
         mContext = context;
         isDebug = debug;
         registListener = listener;
	}
	
	public static void klLogin(String data){
		List<String> parse = new ArrayList<String>();
		// The single entry is the token key text followed by the raw token, and listToJson builds
		// the login parameter from it.
		parse.add("token\":\""+data);
		String param = BeldelinUtil.listToJson(parse);
		Beldelin.thirdPartyLogin(mContext, param, "appota", isDebug, registListener);
	}
	
	public static void login(Context context){
		// This replaces the stored context, so a later klLogin uses the context passed here.
		mContext = context;
        gameSdk.switchAccount();
	}
	
	public static void logout(){
		gameSdk.logout(true);
	}
	
	public static void pay(String state){
		// The state is set before makePayment so the payment carries it.
		gameSdk.setState(state);
	    gameSdk.makePayment();
	}
	
	public static void showUserInfo(){
		gameSdk.showUserInfo();
	}
	
}
