/*
 * Wraps the 2324 SDK for init, login, logout and recharge, and passes the results to Beldelin.
 * init saves the game and CP ids in a private preferences file before it starts the SDK. login
 * reads those ids back to build the JSON it sends to Beldelin.thirdPartyLogin, so init must run
 * first or both ids read as 0. pay shows the returned service number as a toast and then closes
 * the purchase flow.
 */
package com.beldelin.platform.android.gamecenter.game2324;

import android.content.Context;
import android.content.SharedPreferences;

import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.jiubang.game2324.LoginCallBack;
import com.jiubang.game2324.RechargeCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class Game2324Sdk {
	
	public static void init(final Context context, final int appId, final int cpId, final InitCallBack initCallBack)
	{
		// commit writes synchronously, so the ids are stored before Init is called.
		context.getSharedPreferences("beldelin.2324.auth.pref.key", Context.MODE_PRIVATE).edit()
			.putInt("gameId", appId)
			.putInt("cpId", cpId)
			.commit();
		Game2324Manager.getInstance().Init(context, appId, cpId, initCallBack);
	}
	
	public static void login(final Context context, final boolean isLandscape, final Beldelin.RegistListener listener){
		final SharedPreferences prefs = context.getSharedPreferences("beldelin.2324.auth.pref.key", Context.MODE_PRIVATE);
		
		Game2324Manager.getInstance().Login(context, new LoginCallBack(){
			@Override
			public void callback(int success, String uid, String token){
				// Only a success value of 1 counts as success; any other value reports -101 to the
				// listener without contacting Beldelin.
				if (success ==  1){
					List<String> content= new ArrayList<String>();
    				// Each entry holds the key, the quote-colon-quote separator and the value, so
    				// a cpId of 5 gives cpid":"5; listToJson turns the list into the payload.
    				content.add("cpid\":\"" + prefs.getInt("cpId", 0));
    				content.add("appid\":\"" + prefs.getInt("gameId", 0));
    				content.add("uid\":\"" + uid);
    				content.add("token\":\"" + token);
    				String jsonStr = BeldelinUtil.listToJson(content);
					Beldelin.thirdPartyLogin(context, jsonStr, "2324", isLandscape, listener);
				}
				else
					listener.onComplete(-101, "登录失败", null);
			}
		});
	}
	
	public static void logout(){
		Game2324Manager.getInstance().ClearUserInfo();
	}

	public static void pay(final Context context, final float money, final String orderId){
		Game2324Manager.getInstance().Recharge(context, money, new RechargeCallBack(){
			@Override
			public void callback(String service_number) {
				// A null or empty service number is treated as a failed recharge.
				if (service_number != null && service_number.length()>0){
					BeldelinToastUtil.showMessage(context, "获取订单" + service_number);
				}else{
					BeldelinToastUtil.showMessage(context, "充值失败");
				}
				// Runs on both branches, so the purchase flow closes whatever the result.
				Beldelin.purchaseClose("game2324 onPaymentCompleted");
			}
		}, orderId);
	}
}
