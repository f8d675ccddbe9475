/*
 * Wraps the kkkwan AppConnect SDK for login, payment, the account screen and exit, and keeps
 * session data in one private preferences file. login stores fromid and client_id and shows the
 * SDK login. It exchanges the returned code through Beldelin.thirdPartyLogin, then copies sid and
 * both tokens from Beldelin.THIRD_PARTY_INFO_DATA into that file. showAccount reads fromid, uid
 * and access_token back, and exit blanks the uid and tokens. Each method casts the Context to
 * Activity, so callers must pass an Activity.
 */
package com.beldelin.platform.android.gamecenter.kkkwan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;
import com.kkkwan.loginpayweb.external.AppConnect;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class kkkWanSdk {
	public static void exit(final Context context, final String uid){
		BeldelinUtil.logd("com.beldelin.platform.android.gamecenter.kkkwanSdk", "退出成功:userid:" + uid);
		
		AppConnect.getInstance().exit((Activity)context, uid);
		
		// Overwrites the uid and both tokens with empty strings; fromid and client_id stay stored.
		SharedPreferences prefs = context.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
		prefs.edit()
    		 .putString("uid", "")
    		 .putString("access_token", "")
    		 .putString("refresh_token", "")
    		 .commit();
	}
	
	public static void login(final Context context, final String mobileCenterUrl, final String fromId, final String clientId, final boolean isLandscape, final Beldelin.RegistListener listener){
		final SharedPreferences prefs = context.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
		// Saved before the login screen opens, so showAccount can read fromid later.
		prefs.edit()
    		 .putString("fromid", fromId)
    		 .putString("client_id", clientId)
    		 .commit();
		
		AppConnect.getInstance().showLogin((Activity)context, isLandscape, fromId, clientId, "oob", "basic", "state", "code", "1.0", new LoginCallbackListener(){
			@Override
			public void callback(String loginRes) {
				try {
					JSONObject jsonObj = BeldelinUtil.parseJson(loginRes);
					// If any of content, code, state or error_message is missing, JSONException is
					// thrown and the catch below reports -101.
					JSONObject content = jsonObj.getJSONObject("content");
					String code = content.getString("code");
					String state = content.getString("state");
					String errorMessage = jsonObj.getString("error_message");
					
					
    				List<String> fields= new ArrayList<String>();
    				fields.add("code\":\"" + code);
    				fields.add("client_id\":\"" + clientId);
    				String jsonStr = BeldelinUtil.listToJson(fields);
					
					// Wraps the caller's listener so the session is saved before that listener is
					// notified.
					Beldelin.thirdPartyLogin(context, jsonStr, "kkkwan", isLandscape, new Beldelin.RegistListener(){
						@Override
						public void onComplete(int error, String message, BeldelinEntity entity) {
							// Tokens are stored only when Beldelin has filled
							// THIRD_PARTY_INFO_DATA; the caller's listener runs in both cases with
							// the original result.
							if (Beldelin.THIRD_PARTY_INFO_DATA != null){
						    	try {
					    			JSONObject jsonObj = BeldelinUtil.parseJson(Beldelin.THIRD_PARTY_INFO_DATA);
						    		String sid = jsonObj.getString("sid");
						    		String access_token = jsonObj.getString("access_token");
						    		String refresh_token = jsonObj.getString("refresh_token");
						    		
						    		prefs.edit()
						    			 .putString("uid", sid)
						    			 .putString("access_token", access_token)
						    			 .putString("refresh_token", refresh_token)
						    			 .commit();
								} catch (JSONException e) {
									// A malformed info payload leaves the stored tokens unchanged,
									// and login still completes below.
									e.printStackTrace();
								}
						    }
							listener.onComplete(error, message, entity);
						}});
				} catch (JSONException e) {
					listener.onComplete(-101, "登录错误", null);
				}
			}});
	}
	
	public static void pay(
			final Context context, 
			String cpOrderId, 
			String productID, 
			String productName,
			String paymentDescription, 
			String serverId, 
			String userId, 
			String roleId, 
			String serverUrl, 
			String amount,
			float money){
		
		AppConnect.getInstance().showPay((Activity)context, cpOrderId, productID, productName, paymentDescription,  serverId,  userId,  roleId,  serverUrl,  amount, money, new PayCallbackListener(){
			@Override
			public void callback(String code) {
				// The code is parsed as an integer, so a non-numeric value throws
				// NumberFormatException; only codes 2 and 3 are handled and all others are
				// ignored.
				switch (Integer.parseInt(code)){
				case 2:
				case 3:
					BeldelinToastUtil.showMessage(context, "令牌失效，请重新刷新登陆");
					// The purchase dialog listener is optional; when set, it receives the same
					// code and message as the toast.
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(Integer.parseInt(code), "令牌失效，请重新刷新登陆");
					break;
				}
			}
		});
	}
	
	public static void showAccount(final Context context, final AccountCallbackListener listener){
		// Each value falls back to an empty default if login has not stored it.
		SharedPreferences prefs = context.getSharedPreferences("beldelin.kkkwan.auth.pref.key", Context.MODE_PRIVATE);
		String fromId = prefs.getString("fromid", "");
		String uid = prefs.getString("uid", "");
		String access_token = prefs.getString("access_token", "");
		AppConnect.getInstance().showAccount((Activity)context, 
				fromId, 
				uid,
				access_token, listener);
	}
}
